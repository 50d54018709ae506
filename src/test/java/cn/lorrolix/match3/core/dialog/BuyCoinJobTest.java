/*
 * Drives the app from the menu to the level map, opens the coin shop, checks its five rows of
 * counts and prices, then buys the first pack twice. The first tap goes out while StoreStandIn
 * answers unpaid, so the shop shows "Purchase failed" and the balance stays at 5. The second runs
 * under answerPaid(true) and adds 100 coins, 5 + 100 = 105, both in GameDataStore and in the map's
 * coin label. The try/finally sets the answer back to unpaid even if a tap throws.
 */
package cn.lorrolix.match3.core.dialog;

import static org.junit.Assert.assertEquals;

import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.match3.screens.LevelMapScreen;
import cn.lorrolix.match3.screens.MenuScreen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorrolix.chickenbubble.GameTest;
import com.lorrolix.common.billing.StoreStandIn;

import org.junit.Test;

/** The coin shop's five packs; a purchase goes through BillingManager, and coins arrive only when the store answers paid. */
public class BuyCoinJobTest extends GameTest {

	@Test
	public void unpaidPurchaseAddsNothingAndPaidOneBringsTheCoins() throws Exception {
		startUntil(MenuScreen.class);
		GameDataStore store = GameDataStore.getInstance();
		store.setCoins(5);
		device.tap("play");
		frameUntil(LevelMapScreen.class);
		frames(60);
		device.tap("coinGroup");
		frames(30);

		// The rows sit in a Table inside the ScrollPane that is the first child of contentGroup,
		// and each row is a Group.
		Table table = (Table) ((ScrollPane) ((Group) actor("contentGroup")).getChildren().first()).getActor();
		String[] counts = { "100", "550", "1200", "2600", "10000" };
		String[] prices = { "$ 0.99", "$ 4.99", "$ 9.99", "$ 19.99", "$ 49.99" };
		assertEquals(5, table.getChildren().size);
		for (int i = 0; i < 5; i++) {
			Group line = (Group) table.getChildren().get(i);
			assertEquals(counts[i], text(line.findActor("coinsLabel")));
			// The price text is the last child of the row's buy group.
			assertEquals(prices[i], text(((Group) line.findActor("buy")).getChildren().peek()));
		}

		Actor buy = ((Group) table.getChildren().first()).findActor("buy");
		tap(buy);
		frames(30);
		assertEquals("Purchase failed", text(actor("textLabel")));
		assertEquals(5, store.getCoins());

		StoreStandIn.answerPaid(true);
		try {
			tap(buy);
			// The 120 frames give the paid answer time to come back and the coins time to land
			// before the balance is read.
			frames(120);
		} finally {
			StoreStandIn.answerPaid(false);
		}
		assertEquals(105, store.getCoins());
		assertEquals("105", text(actor("myCoinsLabel")));
	}

	private static String text(Actor label) {
		return ((Label) label).getText().toString();
	}

	private void tap(Actor a) {
		// Converts the actor's centre from local to stage and then to screen coordinates, so the
		// tap goes through the device's normal input path.
		Vector2 c = a.getStage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
		device.tap(c.x, c.y);
	}
}
