package cn.lorrolix.match3.core.utils;

import static org.junit.Assert.assertEquals;

import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.enums.BoosterType;
import cn.lorrolix.match3.screens.LevelMapScreen;
import cn.lorrolix.match3.screens.MenuScreen;

import com.google.gson.JsonObject;
import com.lorrolix.chickenbubble.GameTest;

import org.junit.Test;

/** Progress, lives, coins and boosters survive a restart; sign-in merges by the higher values; coin changes go up. */
public class SaveSyncJobTest extends GameTest {

	@Test
	public void progressSurvivesARestartAndSignInMergesAndUploads() throws Exception {
		startUntil(MenuScreen.class);
		device.tap("play");
		frameUntil(LevelMapScreen.class);
		GameDataStore store = GameDataStore.getInstance();
		for (int i = 0; i < 300 && store.getLives() < 5; i++) device.frame(); // the first visit to the map gives 5 lives
		GameState state = store.getGameState();
		state.getUser().setPassLevel(3);
		state.getUser().setScore(900);
		store.saveGameState(state);
		store.setCoins(120);
		store.consumeLives(1);
		store.addBoosterCount(BoosterType.boosterVertical, 3);

		// the app starts again on the same preferences
		device.server.stop();
		forgetSingletons();
		startUntil(MenuScreen.class);
		store = GameDataStore.getInstance();
		assertEquals(3, store.getGameState().getUser().getPassLevel().intValue());
		assertEquals(120, store.getCoins());
		assertEquals(4, store.getLives());
		assertEquals(5, store.getBoosterCount(BoosterType.boosterVertical));

		// the server knows this player with more levels but fewer coins
		JsonObject known = new JsonObject();
		known.addProperty("objectId", "u1");
		known.addProperty("channalUserId", "local-player");
		known.addProperty("channalCode", "2");
		known.addProperty("passLevel", 9);
		known.addProperty("score", 5000);
		known.addProperty("coin", 50);
		synchronized (device.server) {
			device.server.rows("User").add(known);
		}
		device.tap("connect");
		frames(20);
		device.tap("facebook");
		frameUntil(LevelMapScreen.class);
		assertEquals(9, store.getGameState().getUser().getPassLevel().intValue());
		assertEquals(5000, store.getGameState().getUser().getScore().intValue());
		assertEquals(120, store.getCoins());
		assertEquals(120, known.get("coin").getAsInt());

		// buying a heart with coins sends the coins and boosters up
		frames(100);
		assertEquals(4, store.getLives());
		device.tap("addLives");
		for (int i = 0; i < 300 && actor("buy") == null; i++) device.frame();
		device.tap("buy");
		frames(60);
		assertEquals(100, store.getCoins());
		assertEquals(100, known.get("coin").getAsInt());
		assertEquals(store.getGameState().getUser().getBoosterInfo(), known.get("boosterInfo").getAsString());
	}
}
