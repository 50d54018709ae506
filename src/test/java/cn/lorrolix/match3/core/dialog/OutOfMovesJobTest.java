/*
 * Runs level 1 out of moves three times to test the supply offer. First, watching the ad gives 3
 * moves and removes the offer. Second, with 40 coins, buying gives 5 moves and costs 30, and a
 * close tapped right after does not stop them. Third, with only 10 coins, buying opens
 * BuyCoinDialog; closing it and then the offer leads to the fail dialog with the coins untouched,
 * and one more close returns to the map.
 */
package cn.lorrolix.match3.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.match3.screens.LevelMapScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

public class OutOfMovesJobTest extends LevelJobTest {

	@Test
	public void theSupplyOfferGivesMovesForTheAdOrCoinsSendsToBuyingCoinsAndCloseFails() throws Exception {
		playLevel(1);
		GameDataStore store = GameDataStore.getInstance();
		lastShot();
		assertNotNull(waitFor("watchAdBtn", 5));
		device.tap("watchAdBtn");
		// Polls for at most 3 seconds, 12 waits of a quarter second each, until the panel shows 3
		// moves.
		for (int i = 0; i < 12 && view.bottomPanel.getCount() < 3; i++) device.waitSeconds(0.25f);
		assertNull(actor("watchAdBtn"));
		assertEquals(3, view.bottomPanel.getCount());

		store.setCoins(40);
		lastShot();
		waitFor("buyBtn", 5);
		device.tap("buyBtn");
		device.tap("close"); // too late: the bought moves still come
		for (int i = 0; i < 12 && view.bottomPanel.getCount() < 5; i++) device.waitSeconds(0.25f);
		assertEquals(10, store.getCoins());
		assertEquals(5, view.bottomPanel.getCount());

		lastShot();
		waitFor("buyBtn", 5);
		device.tap("buyBtn");
		frames(30);
		boolean buyingCoins = false;
		// Searches the siblings of buyBtn's parent for the coin shop dialog.
		for (Actor a : actor("buyBtn").getParent().getChildren()) buyingCoins |= a instanceof BuyCoinDialog;
		assertTrue(buyingCoins);
		// The first close shuts the coin shop; the one after 30 frames shuts the supply offer.
		device.tap("close");
		frames(30);
		device.tap("close");
		assertNotNull(waitFor("retry", 5));
		assertEquals(10, store.getCoins());
		device.tap("close");
		frameUntil(LevelMapScreen.class);
	}

	/** Leaves one move and spends it without reaching the goal. */
	private void lastShot() throws InterruptedException {
		view.bottomPanel.setCount(1);
		view.bottomPanel.notifyCountChanged();
		shoot();
	}
}
