package com.lorrolix.common.platformutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.LevelView;
import cn.lorrolix.match3.core.dialog.LevelJobTest;
import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.entity.TargetPair;
import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.match3.screens.GameScreen;
import cn.lorrolix.match3.screens.LevelMapScreen;
import cn.lorrolix.match3.screens.MenuScreen;

import com.google.gson.JsonObject;
import com.lorrolix.config.GameConfig;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Test;

import java.lang.reflect.Field;

/** J28: the push token reaches the registered user; level start, pass and fail reach the analytics. */
public class AnalyticsPushJobTest extends LevelJobTest {

	private void enterCurrentLevel() throws Exception {
		frameUntil(LevelMapScreen.class);
		frames(20);
		device.tap("light");
		frames(30);
		device.tap("play");
		game = (GameScreen) frameUntil(GameScreen.class);
		Field f = GameScreen.class.getDeclaredField("board");
		f.setAccessible(true);
		view = (LevelView) f.get(game);
		for (int i = 0; i < 300 && !view.level.isAnimating(); i++) device.frame();
		if (actor("close") != null) device.tap("close");
		frames(20);
	}

	@Test
	public void theTokenGoesWithTheRegistrationAndLevelEventsReachTheAgent() throws Exception {
		UMGameAgent.events.clear();
		startUntil(MenuScreen.class);
		assertTrue(UMGameAgent.events.contains("init"));
		GameState state = GameDataStore.getInstance().getGameState();
		state.getUser().setPassLevel(2);
		GameDataStore.getInstance().saveGameState(state);
		device.tap("connect");
		frames(20);
		device.tap("facebook");
		enterCurrentLevel();
		JsonObject user = device.server.rows("User").get(0);
		assertEquals("local-com.lorrolix.chickenbubble", GameConfig.deviceToken);
		assertEquals(GameConfig.deviceToken, user.get("deviceToken").getAsString());
		assertTrue(UMGameAgent.events.contains("startLevel:3"));

		TargetPair goal = view.level.progress.getCurrentTarget();
		goal.progress = goal.targetCount; // the goal is met by the next shot, the last one
		view.bottomPanel.setCount(1);
		shoot();
		for (int i = 0; i < 5000 && !UMGameAgent.events.contains("finishLevel:3"); i++) device.frame();
		assertTrue(UMGameAgent.events.contains("finishLevel:3"));

		for (int i = 0; i < 1500 && actor("next") == null; i++) device.frame();
		frames(150);
		device.tap("next");
		enterCurrentLevel();
		assertTrue(UMGameAgent.events.contains("startLevel:4"));
		view.bottomPanel.setCount(1);
		shoot();
		for (int i = 0; i < 1500 && actor("close") == null; i++) device.frame();
		device.tap("close"); // no more shots: the level fails
		frames(30);
		assertTrue(UMGameAgent.events.contains("failLevel:4"));
	}
}
