package com.lorrolix.chickenbubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.screens.LevelMapScreen;
import cn.lorrolix.match3.screens.LogoScreen;
import cn.lorrolix.match3.screens.MenuScreen;

import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.LorroLix;

import org.junit.Test;

public class MainActivityStartTest extends GameTest {

	@Test
	public void startsOnTheLogoThenTheMenuWhosePlayOpensTheMap() throws Exception {
		startUntil(LogoScreen.class);
		assertEquals(device.serverUrl + "User", LorroLix.config.getUrl("URL_USER"));
		assertFalse(CommonConstants.isOfflineMode);

		frameUntil(MenuScreen.class);
		device.tap("play");
		assertTrue(frameUntil(LevelMapScreen.class) instanceof LevelMapScreen);
	}
}
