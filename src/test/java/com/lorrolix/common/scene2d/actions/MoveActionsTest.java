/*
 * Steps actors by hand through ArcMoveAction and JumpAction and checks their position halfway and
 * at the end.
 */
package com.lorrolix.common.scene2d.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorrolix.common.scene2d.action.JumpAction;

import org.junit.Test;

public class MoveActionsTest {

	@Test
	public void curvedMoveBulgesToOneSideAndEndsOnTarget() {
		Actor left = new Actor();
		Actor right = new Actor();
		// Same target and one-second duration for both; only the last flag differs, putting the
		// bulge above for false and below for true.
		left.addAction(new ArcMoveAction(new Vector2(100, 0), 1, 0.4f, false));
		right.addAction(new ArcMoveAction(new Vector2(100, 0), 1, 0.4f, true));
		left.act(0.5f);
		right.act(0.5f);
		assertTrue(left.getY() > 0);
		assertTrue(right.getY() < 0);
		left.act(0.5f);
		assertEquals(100, left.getX(), 0.001f);
		assertEquals(0, left.getY(), 0.001f);
	}

	@Test
	public void jumpRisesByHeightAndLandsOnTarget() {
		Actor actor = new Actor();
		actor.setPosition(0, 100);
		actor.addAction(new JumpAction(200, 0, 50, 2));
		actor.act(1);
		assertEquals(100, actor.getX(), 0.001f);
		assertEquals(100, actor.getY(), 0.001f); // 50 above the middle of the line (y 50)
		actor.act(1);
		assertEquals(200, actor.getX(), 0.001f);
		// It lands at the given y 0, not back at its start height of 100.
		assertEquals(0, actor.getY(), 0.001f);
	}
}
