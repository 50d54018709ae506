package com.lorrolix.common.platformutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.dialog.LevelJobTest;

import com.google.gson.JsonObject;
import com.lorrolix.config.GameConfig;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Test;

/** The push token reaches the registered user; level start and fail reach the analytics (a pass: WinJobTest). */
public class AnalyticsPushJobTest extends LevelJobTest {

	@Test
	public void theTokenGoesWithTheRegistrationAndLevelEventsReachTheAgent() throws Exception {
		UMGameAgent.events.clear();
		playLevel(3, true);
		assertTrue(UMGameAgent.events.contains("init"));
		JsonObject user = device.server.rows("User").get(0);
		assertEquals(GameConfig.deviceToken, user.get("deviceToken").getAsString());
		assertTrue(UMGameAgent.events.contains("startLevel:3"));

		view.bottomPanel.setCount(1);
		shoot();
		waitFor("close", 5);
		device.tap("close"); // no more shots: the level fails
		frames(30);
		assertTrue(UMGameAgent.events.contains("failLevel:3"));
	}
}
