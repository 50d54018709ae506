/*
 * Plays four levels in turn in one run, each with a different pass condition, and drives each
 * level to its success dialog with PlayTest's simple player. After each win it checks the goal
 * through LevelJudge and the end state of that condition, then taps next and returns to the map
 * before opening the next level.
 */
package cn.lorrolix.match3.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.dialog.HelpDialog;
import cn.lorrolix.match3.core.dialog.SuccessDialog;
import cn.lorrolix.match3.core.enums.PassConditionType;
import cn.lorrolix.match3.core.f.rescue.RescueScreen;
import cn.lorrolix.match3.core.rotateboss.RotateBossStage;
import cn.lorrolix.match3.core.utils.LevelJudge;

import org.junit.Test;

/** Each goal type, played from the map, reaches its win (the success dialog). */
public class GoalTypesJobTest extends PlayTest {

	@Test
	public void clearAllSaveBabiesRescueTheChickAndBeatTheBossWin() throws Exception {
		PassConditionType[] types = { PassConditionType.allBubbles, PassConditionType.saveBabies, PassConditionType.findPath,
				PassConditionType.beatRotateBoss };
		int[] levels = { 1, 3, 5, 6 };
		// Passing up to level 12 unlocks all four levels.
		startOnMap(12, 1);
		for (int i = 0; i < levels.length; i++) {
			openLevel(levels[i]);
			assertEquals(types[i], view.level.passCondition.getPassConditionType());
			untilReady();
			if (find(HelpDialog.class) != null) device.tap("close");
			assertNotNull(types[i] + " wins", win(SuccessDialog.class));
			assertTrue(LevelJudge.isGoalReached(view.level.progress));
			// On the rescue level the chick must end on row 0, and on the boss level cell (5,3)
			// must be empty.
			if (view.passCondition instanceof RescueScreen) assertEquals(0, ((RescueScreen) view.passCondition).chick.gridPosition.y);
			if (view.passCondition instanceof RotateBossStage) assertNull(view.level.tiles.get(new com.badlogic.gdx.math.GridPoint2(5, 3)));
			frames(300);
			device.tap("next");
			frameUntil(LevelMapScreen.class);
			frames(30);
		}
	}
}
