package cn.lorrolix.match3.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.enums.BoosterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The in-level boosters: unlocked by progress, 2 of each given once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BoosterRulesTest {

	@Before
	public void setUp() throws Exception {
		FreshGameData.install();
	}

	@Test
	public void theVerticalUnlocksAtLevel7TheHorizontalAt11AndEachStartsWithTwoOnce() {
		GameDataStore store = GameDataStore.getInstance();
		passed(5);
		assertFalse(store.isBoosterUnlocked(BoosterType.boosterVertical));
		passed(6);
		assertTrue(store.isBoosterUnlocked(BoosterType.boosterVertical));
		assertFalse(store.isBoosterUnlocked(BoosterType.boosterHorizontal));
		passed(10);
		assertTrue(store.isBoosterUnlocked(BoosterType.boosterHorizontal));

		store.initBoosters();
		assertEquals(2, store.getBoosterCount(BoosterType.boosterHorizontal));
		store.saveBoosterCount(BoosterType.boosterHorizontal, 0);
		store.initBoosters();
		assertEquals(0, store.getBoosterCount(BoosterType.boosterHorizontal));
	}

	private static void passed(int level) {
		GameState state = GameDataStore.getInstance().getGameState();
		state.getUser().setPassLevel(level);
		GameDataStore.getInstance().saveGameState(state);
	}
}
