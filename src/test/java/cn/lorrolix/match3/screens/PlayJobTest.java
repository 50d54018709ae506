package cn.lorrolix.match3.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.dialog.HelpDialog;
import cn.lorrolix.match3.core.dialog.ShowGoalDialog;

import android.view.MotionEvent;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Play level 1 from the start: goal dialog, aim, tap outside, swap, shoot, stick, burst and fall. */
public class PlayJobTest extends PlayTest {

	@Test
	public void aimsSwapsShootsAndBursts() throws Exception {
		startOnMap(0, 1);
		openLevel(1);
		for (int i = 0; i < 300 && find(ShowGoalDialog.class) == null; i++) device.frame();
		assertNotNull("the goal dialog shows", find(ShowGoalDialog.class));
		untilReady();
		assertNotNull(find(HelpDialog.class));
		device.tap("close");
		frames(30);

		// A tap on the shooter panel (below the aiming area) does not shoot.
		device.tap(600, 1230);
		assertEquals(24, view.bottomPanel.getCount());
		assertTrue(ready());

		// swap: the current and the next bubble (C, from the level's queue) change places.
		Element curr = view.bottomPanel.getCurrElement(), next = view.bottomPanel.getNextElement();
		device.tap("swap");
		frames(30);
		assertSame(next, view.bottomPanel.getCurrElement());
		assertSame(curr, view.bottomPanel.getNextElement());
		assertEquals("C", next.elementType.code);

		// Aiming straight up shows the trajectory; the bubble lands in the slot below the hit bubble (5,3) and sticks.
		Vector2 from = aimPoint(0, 150), to = aimPoint(0, 400);
		touch(MotionEvent.ACTION_DOWN, from.x, from.y);
		touch(MotionEvent.ACTION_MOVE, to.x, to.y);
		assertTrue(trajectory().isVisible());
		touch(MotionEvent.ACTION_UP, to.x, to.y);
		assertFalse(trajectory().isVisible());
		untilReady();
		assertSame(next, view.level.tiles.get(new GridPoint2(5, 4)));
		assertEquals(23, view.bottomPanel.getCount());
		assertEquals("23", view.bottomPanel.numLabel.getText().toString());
		// A touch exactly above the launcher (slope Double.MAX_VALUE) that hits nothing on its line previews without a crash.
		slotFor(0);

		// The best shot joins 2+ bubbles of its colour: 3 or more burst, the score rises, unlinked ones fall.
		int bubbles = view.level.tiles.size();
		shoot(bestAngle());
		untilReady();
		assertTrue(view.level.tiles.size() <= bubbles + 1 - 3);
		assertTrue(view.level.progress.getScore() > 0);
		assertEquals(22, view.bottomPanel.getCount());
		List<GridPoint2> linked = new ArrayList<>();
		for (int x = 0; x < 11; x++) if (view.level.tiles.get(new GridPoint2(x, 0)) != null && !linked.contains(new GridPoint2(x, 0))) group(x, 0, "", linked);
		for (GridPoint2 p : view.level.tiles.keySet()) assertTrue("hanging bubble at " + p, p.y == 0 || linked.contains(p));
	}

	private Actor trajectory() {
		for (Actor a : view.bottomPanel.getChildren()) if (a.getClass().getSimpleName().equals("Trajectory")) return a;
		return null;
	}
}
