/*
 * Sets the stored draw count to 9 and the coins to 0, opens the map's lottery and taps the fifth
 * of its nine cards. After the reward flow, the tenth draw has added 20 coins to the store and the
 * bag label and raised the count to 10. The other eight cards are then read back: sorted, their
 * top four are 20, 50, 100 and 200 and the rest lie between 1 and 5. A second dialog, built
 * directly with the count at 24, checks that draw 25 shows 50 on the tapped card.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The map's lottery plays the rewarded video, then the tapped card's coins fly to the bag; draw 10 wins 20, draw 25 wins 50. */
public class LotteryJobTest extends GameTest {

	@Test
	public void tenthDrawAfterTheVideoWinsTwentyCoins() throws Exception {
		startUntil(MenuScreen.class);
		GameDataStore store = GameDataStore.getInstance();
		// addLotteryTimes takes a delta, so adding 9 minus the current count sets it to 9 from any
		// starting value.
		store.addLotteryTimes(9 - store.getLotteryTimes());
		store.setCoins(0);
		device.tap("play");
		frameUntil(LevelMapScreen.class);
		frames(60);
		device.tap("lottery");
		frames(30);

		Group cards = (Group) ((Group) actor("contentGroup")).getChildren().first();
		assertEquals(9, cards.getChildren().size);
		tap(cards.getChildren().get(4));
		// The 200 frames leave room for the video and the flight of the coins before the balance
		// is read.
		frames(200);
		assertEquals(20, store.getCoins());
		assertEquals("20", ((Label) actor("myCoinsLabel")).getText().toString());
		assertEquals(10, store.getLotteryTimes());

		List<Integer> others = new ArrayList<Integer>();
		for (Actor card : cards.getChildren()) {
			if (card != cards.getChildren().get(4)) others.add(Integer.valueOf(number(card)));
		}
		Collections.sort(others);
		// Of the eight sorted values, indexes 4 to 7 are the largest four, and indexes 0 to 3 must
		// lie between 1 and 5.
		assertEquals("[20, 50, 100, 200]", others.subList(4, 8).toString());
		assertTrue(others.get(3) <= 5 && others.get(0) >= 1);
		assertEquals("20", number(cards.getChildren().get(4)));

		// The same delta trick sets the count to 24, so the next draw is the 25th.
		store.addLotteryTimes(24 - store.getLotteryTimes());
		LotteryDialog draw25 = new LotteryDialog();
		// Added straight to the stage named "stage", so the draw-25 rule is checked without
		// reopening the map.
		device.stages().get("stage").addActor(draw25);
		frames(30);
		Actor card = ((Group) ((Group) draw25.findActor("contentGroup")).getChildren().first()).getChildren().first();
		tap(card);
		frames(30);
		assertEquals("50", number(card));
	}

	private static String number(Actor card) {
		return ((Label) ((Group) card).findActor("numLabel")).getText().toString();
	}

	private void tap(Actor a) {
		Vector2 c = a.getStage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
		device.tap(c.x, c.y);
	}
}
