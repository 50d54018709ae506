/*
 * Plays level 3 signed in, marks its current goal as met, leaves 4 moves and shoots once. After
 * the win, the moves left are used up, the panel drops to 0, and the score rises above its value
 * right after the shot. The test then checks that the final score is in the level record and on
 * the server's User row, that the pass level becomes 3, that 10 coins are added and that the
 * analytics saw finishLevel:3. Finally, next opens the map with the brief of level 4.
 */
package cn.lorrolix.match3.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.entity.TargetPair;
import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.match3.screens.LevelMapScreen;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.google.gson.JsonObject;
import com.lorrolix.common.socialize.entity.LevelData;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Test;

public class WinJobTest extends LevelJobTest {

	@Test
	public void aWinTurnsLeftoverMovesIntoBonusSavesTheResultGivesCoinsAndNextOpensTheMap() throws Exception {
		playLevel(3, true);
		GameDataStore store = GameDataStore.getInstance();
		int coins = store.getCoins();
		TargetPair goal = view.level.progress.getCurrentTarget();
		goal.progress = goal.targetCount; // the goal is met: the next shot ends the turn that judges it
		view.bottomPanel.setCount(4);
		view.bottomPanel.notifyCountChanged();
		shoot();
		// The score is taken before the result screen so the bonus from the leftover moves can be
		// seen as a rise.
		int scoreAfterShot = view.level.progress.getScore();
		assertNotNull(waitFor("next", 30));
		assertEquals(0, view.bottomPanel.getCount());
		assertTrue(view.level.progress.getScore() > scoreAfterShot);
		LevelData record = store.getLevelData(3);
		assertEquals(view.level.progress.getScore(), (int) record.getScore());
		assertEquals(3, store.getGameState().getUser().getPassLevel().intValue());
		// Coins may still arrive after the next button appears, so this waits up to 5 seconds.
		for (int i = 0; i < 20 && store.getCoins() < coins + 10; i++) device.waitSeconds(0.25f);
		assertEquals(coins + 10, store.getCoins());
		assertTrue(UMGameAgent.events.contains("finishLevel:3")); // the pass reaches the analytics
		device.tap("next");
		frameUntil(LevelMapScreen.class);
		waitFor("targetDescLabel", 5);
		assertEquals("Level 4", ((Label) actor("levelLabel")).getText().toString());
		JsonObject user = device.server.rows("User").get(0);
		assertEquals(3, user.get("passLevel").getAsInt());
		assertEquals(view.level.progress.getScore(), user.get("score").getAsInt());
	}
}
