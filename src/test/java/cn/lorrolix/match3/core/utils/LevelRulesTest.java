/*
 * Checks LevelJudge's star and coin rules and GameDataStore's saving rule on stored data alone,
 * without starting the game. The first test reads stars against three thresholds and compares the
 * coins for a level above the saved pass level with a replay of it. The second test saves a user
 * twice and checks that a lower pass level does not overwrite the higher stored one.
 */
package cn.lorrolix.match3.core.utils;

import static org.junit.Assert.assertEquals;

import cn.lorrolix.match3.core.entity.GameState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What a level's result gives (stars from the score, more coins for a first win) and what it cannot take: stored progress never goes down. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LevelRulesTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so both tests start from the data FreshGameData installs.
		FreshGameData.install();
	}

	@Test
	public void starsComeFromTheScoreAndAFirstWinGivesMoreCoinsThanARepeat() {
		int[] scores = { 500, 1000, 2000 };
		// 900 passes 500 but not 1000, so it rates 1 star; 1000 and 2000 equal the second and
		// third thresholds exactly, so reaching a threshold is enough.
		assertEquals(1, LevelJudge.getStarRating(900, scores));
		assertEquals(2, LevelJudge.getStarRating(1000, scores));
		assertEquals(3, LevelJudge.getStarRating(2000, scores));

		GameState state = GameDataStore.getInstance().getGameState();
		state.getUser().setPassLevel(5);
		GameDataStore.getInstance().saveGameState(state);
		// With pass level 5 saved, level 6 counts as a first win and pays 10 coins for 3 stars,
		// while replaying level 5 pays 2.
		assertEquals(10, LevelJudge.getRewardCount(6, 3));
		assertEquals(2, LevelJudge.getRewardCount(5, 3));
	}

	@Test
	public void anOlderUserCannotLowerTheStoredProgress() {
		GameDataStore store = GameDataStore.getInstance();
		GameState state = store.getGameState();
		state.getUser().setPassLevel(12);
		state.getUser().setScore(3000);
		store.saveGameState(state);
		state.getUser().setPassLevel(9);
		state.getUser().setScore(3500);
		store.saveGameState(state);
		assertEquals(12, store.getGameState().getUser().getPassLevel().intValue());
		// The score reads 3500 after the second save.
		assertEquals(3500, store.getGameState().getUser().getScore().intValue());
	}
}
