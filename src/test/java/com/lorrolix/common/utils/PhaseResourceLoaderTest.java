package com.lorrolix.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.screens.LevelMapScreen;
import cn.lorrolix.match3.screens.MenuScreen;

import com.badlogic.gdx.assets.AssetManager;
import com.lorrolix.chickenbubble.GameTest;
import com.lorrolix.common.LorroLix;

import org.junit.Test;

/** The game's phases (phases.properties) on its loader: a switch unloads what the phase left lists and the next one does not. */
public class PhaseResourceLoaderTest extends GameTest {

	@Test
	public void switchUnloadsOnlyWhatTheNextPhaseDoesNotList() throws Exception {
		startUntil(MenuScreen.class);
		device.tap("play");
		frameUntil(LevelMapScreen.class);
		AssetManager assets = LorroLix.resourceUtils.getLoader();
		assertTrue(assets.isLoaded("image/map.atlas"));

		PhaseResourceLoader.getInstance().switchPhase("levelScreen", "menuScreen");
		assertFalse(assets.isLoaded("image/map.atlas"));
		assertTrue(assets.isLoaded("image/game.atlas"));
	}
}
