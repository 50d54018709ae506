/*
 * Puts a horizontal-booster shop dialog on the map stage with 130 coins and steps the count up and
 * down while reading the price label. It then buys, and reopens the dialog to see a purchase it
 * cannot afford hand over to the coin shop.
 */
package cn.lorrolix.match3.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.enums.BoosterType;
import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.match3.screens.LevelMapScreen;
import cn.lorrolix.match3.screens.MenuScreen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.chickenbubble.GameTest;

import org.junit.Test;

/** J14b: the booster shop counts up and down with the price following; buying spends coins, too few coins leads to the coin shop. */
public class BuyBoosterJobTest extends GameTest {

	@Test
	public void boostersAreBoughtWithCoinsAndTooFewCoinsOpenTheCoinShop() throws Exception {
		startUntil(MenuScreen.class);
		GameDataStore store = GameDataStore.getInstance();
		// With 130 coins, two boosters at 60 each cost 120 and leave 10, which is less than the
		// price of one more.
		store.setCoins(130);
		int boosters = store.getBoosterCount(BoosterType.boosterHorizontal);
		device.tap("play");
		frameUntil(LevelMapScreen.class);
		frames(60);
		device.stages().get("stage").addActor(new BuyBoosterDialog(BoosterType.boosterHorizontal));
		frames(30);
		// The count starts at one, priced 60; the price follows the count, so 3 gives 180 and 2
		// gives 120.
		assertEquals("60", buyText());
		tap("incr");
		tap("incr");
		assertEquals("3", text(actor("numLabel")));
		assertEquals("180", buyText());
		tap("decr");
		assertEquals("120", buyText());
		tap("buy");
		frames(30);
		// 130 - 120 = 10 coins are left, and the booster count rises by the 2 bought.
		assertEquals(10, store.getCoins());
		assertEquals(boosters + 2, store.getBoosterCount(BoosterType.boosterHorizontal));
		assertEquals("Purchase succeeded", text(actor("textLabel")));

		device.stages().get("stage").addActor(new BuyBoosterDialog(BoosterType.boosterHorizontal));
		frames(30);
		tap("buy");
		frames(30);
		// The content group now belongs to a BuyCoinDialog, and coins stay at 10 since nothing was
		// bought.
		assertTrue(actor("contentGroup").getParent() instanceof BuyCoinDialog);
		assertEquals(10, store.getCoins());
	}

	private String buyText() {
		// The price is the last child of the buy button's group.
		return text(((Group) actor("buy")).getChildren().peek());
	}

	private static String text(Actor label) {
		return ((Label) label).getText().toString();
	}

	private void tap(String name) {
		Actor a = actor(name);
		// device.tap takes screen coordinates, so the actor's centre is mapped to stage space and
		// then to screen space.
		Vector2 c = a.getStage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
		device.tap(c.x, c.y);
	}
}
