/*
 * Switches on autoplay through a system property and opens level 1 from the map. The bot then
 * plays on until results for 13 distinct levels are stored. The test checks each result's reason
 * and that the untested-level scan starts after those levels.
 */
package cn.lorrolix.match3.autoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.saves.SaveSlotScanner;
import cn.lorrolix.match3.screens.GameScreen;
import cn.lorrolix.match3.screens.LevelMapScreen;
import cn.lorrolix.match3.screens.MenuScreen;

import com.lorrolix.chickenbubble.GameTest;

import org.junit.After;
import org.junit.Test;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** The device's autoplay switch; the bot plays the shipped levels in turn and records each result. */
public class AutoPlayJobTest extends GameTest {

	/**
	 * Clears both the property and the static AutoPlayState fields, which outlive the test, and
	 * restores maxMoves to 100.
	 */
	@After
	public void autoplayOff() {
		System.clearProperty("autoplay");
		AutoPlayState.autoPlayEnabled = false;
		AutoPlayState.autoPlayLoop = false;
		AutoPlayState.maxMoves = 100;
	}

	private Set<Integer> levelsWithResult() {
		Set<Integer> levels = new TreeSet<Integer>();
		// The TreeSet collapses repeated results for one level, so its size counts distinct
		// levels.
		for (AutoPlayResult r : AutoPlayState.resultStore.loadAllResults()) levels.add(r.level);
		return levels;
	}

	@Test
	public void theBotPlaysEachShippedLevelToItsGoalOrMoveLimit() throws Exception {
		// Set before the game starts, so start-up can already see it.
		System.setProperty("autoplay", "true");
		startUntil(MenuScreen.class);
		// A 12-move cap keeps each game short; below it is the least movesUsed a failed result may
		// show.
		AutoPlayState.maxMoves = 12;
		device.tap("play");
		frameUntil(LevelMapScreen.class);
		frames(60);
		device.tap(488, 1130); // level 1
		// Waits at most 200 frames for the level dialog's play button.
		for (int i = 0; i < 200 && actor("play") == null; i++) device.frame();
		device.tap("play");
		frameUntil(GameScreen.class);
		// The 20000-frame bound stops the loop if the bot stalls, and the count assertion below
		// then fails.
		for (int i = 0; i < 20000 && levelsWithResult().size() < 13; i++) device.frame();

		assertEquals(13, levelsWithResult().size());
		AutoPlayState.autoPlayLoop = false; // the level being played is the last: then the map
		frameUntil(LevelMapScreen.class);
		for (AutoPlayResult r : AutoPlayState.resultStore.loadAllResults()) {
			assertTrue(r.toString(), r.success ? r.reason.equals("success") : r.reason.equals("maxMoves") && r.movesUsed >= 12);
		}
		List<Integer> untested = SaveSlotScanner.findUntestedLevels();
		// With 13 levels recorded, the untested list is 779 minus 13 long and starts at level 14.
		assertEquals(779 - 13, untested.size());
		assertEquals(Integer.valueOf(14), untested.get(0));
		assertFalse(untested.contains(13));
	}
}
