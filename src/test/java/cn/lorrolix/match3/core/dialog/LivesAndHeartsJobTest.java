/*
 * Checks the life timer and the heart shop against GameDataStore. With 0 lives and the last loss
 * 16 minutes back, the map adds one life on arrival and shows 14 or 15 minutes until the next.
 * With lives again at 0, tapping play on level 1's brief opens BuyHeartDialog. Five incr taps
 * reach 5 hearts for 100 coins; three decr taps leave 2, and buying them takes 50 − 40 = 10 coins
 * and sets 2 lives. From the map's life bag, buy with only 10 coins opens the coin shop and spends
 * nothing.
 */
package cn.lorrolix.match3.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.match3.screens.LevelMapScreen;
import cn.lorrolix.match3.screens.MenuScreen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.chickenbubble.GameTest;

import org.junit.Test;

/** A life comes back after 15 minutes; hearts cost 20 coins each up to 5 lives, also from a brief opened without lives. */
public class LivesAndHeartsJobTest extends GameTest {

	@Test
	public void livesComeBackAndHeartsAreBoughtWithCoinsUpToFive() throws Exception {
		startUntil(MenuScreen.class);
		GameDataStore store = GameDataStore.getInstance();
		store.refreshLives(); // the first run's 5
		store.setLives(0);
		store.saveLastLostLifeTime(System.currentTimeMillis() - 16 * 60 * 1000L);
		store.setCoins(50);
		device.tap("play");
		frameUntil(LevelMapScreen.class);
		frames(60);
		assertEquals(1, store.getLives());
		assertEquals("1", text("myLivesLabel"));
		// The regex accepts either 14 or 15 minutes left, followed by any two-digit seconds.
		assertTrue(text("timeLabel"), text("timeLabel").matches("1[45]:\\d\\d"));

		// Back to no lives, so the brief's play opens the heart shop instead of the level.
		store.setLives(0);
		device.tap(488, 1130); // level 1, the current one
		frames(30);
		tap("play");
		frames(30);
		assertTrue(actor("incr").getParent() instanceof BuyHeartDialog);
		for (int i = 0; i < 5; i++) tap("incr");
		assertEquals("5", text("numLabel"));
		// The price label is the last child of buy: 5 hearts at 20 coins each gives 100.
		assertEquals("100", ((Label) ((Group) actor("buy")).getChildren().peek()).getText().toString());
		assertTrue(text("textLabel").contains("Your lives are full"));
		for (int i = 0; i < 3; i++) tap("decr");
		tap("buy");
		frames(30);
		// Two hearts at 20 each take 40 of the 50 coins.
		assertEquals(10, store.getCoins());
		assertEquals(2, store.getLives());

		tap("close"); // the brief: the map's top bag comes back
		frames(60);
		assertEquals("2", text("myLivesLabel"));
		tap("lifeGroup");
		frames(30);
		tap("buy");
		frames(30);
		assertTrue(actor("contentGroup").getParent() instanceof BuyCoinDialog);
		assertEquals(10, store.getCoins());
	}

	private String text(String name) {
		return ((Label) actor(name)).getText().toString();
	}

	private void tap(String name) {
		Actor a = actor(name);
		// Converts the named actor's centre to screen coordinates before tapping.
		Vector2 c = a.getStage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
		device.tap(c.x, c.y);
	}
}
