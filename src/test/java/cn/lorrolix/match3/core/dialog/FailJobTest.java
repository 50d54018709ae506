/*
 * Plays level 2 to a loss, then tries the pass button twice. Unpaid, it shows "Operation failed"
 * and keeps the retry button. After retry, the level brief and a fresh game screen, a paid pass
 * reaches the next button and records level 2 as passed. The @After hook sets StoreStandIn back to
 * unpaid even when an assertion fails midway.
 */
package cn.lorrolix.match3.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.match3.screens.GameScreen;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.common.billing.StoreStandIn;

import org.junit.After;
import org.junit.Test;

public class FailJobTest extends LevelJobTest {

	@After
	public void storeAnswersUnpaid() {
		StoreStandIn.answerPaid(false);
	}

	@Test
	public void anUnpaidPassFailsRetryLeadsToTheBriefAndAPaidPassWins() throws Exception {
		playLevel(2);
		fail();
		device.tap("pass");
		frames(5);
		assertEquals("Operation failed", ((Label) actor("textLabel")).getText().toString());
		assertNotNull(actor("retry"));

		device.tap("retry");
		assertNotNull(waitFor("targetDescLabel", 3));
		assertEquals("Level 2", ((Label) actor("levelLabel")).getText().toString());
		GameScreen failed = game;
		device.tap("play");
		// Runs up to 300 frames until the current screen is no longer the failed one, so
		// playingAgain picks up the new GameScreen and not the old one.
		for (int i = 0; i < 300 && device.currentScreen() == failed; i++) device.frame();
		playingAgain();
		// By now the level has been started twice, and the store holds 3 lives.
		assertEquals(3, GameDataStore.getInstance().getLives());

		fail();
		StoreStandIn.answerPaid(true);
		device.tap("pass");
		assertNotNull(waitFor("next", 30));
		assertEquals(2, GameDataStore.getInstance().getGameState().getUser().getPassLevel().intValue());
	}

	/** Spends the last move without reaching the goal and closes the supply offer. */
	private void fail() throws InterruptedException {
		// Leaves a single move and tells the panel about it, so the next shot is the last one.
		view.bottomPanel.setCount(1);
		view.bottomPanel.notifyCountChanged();
		shoot();
		// The loss first brings the supply offer, recognised by watchAdBtn. Closing it leads to
		// the fail dialog with its retry button.
		waitFor("watchAdBtn", 5);
		device.tap("close");
		waitFor("retry", 5);
	}
}
