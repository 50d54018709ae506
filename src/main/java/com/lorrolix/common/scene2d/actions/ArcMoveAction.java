package com.lorrolix.common.scene2d.actions;

import com.badlogic.gdx.math.Vector2;

/**
 * CurveMoveToAction under another name.
 */
public class ArcMoveAction extends CurveMoveToAction {
	public ArcMoveAction(Vector2 target, float duration, float curve, boolean flip) {
		super(target, duration, curve, flip);
	}

	/** A jump of the given height down to (x, y). */
	public ArcMoveAction(float x, float y, float height, float duration) {
		super(x, y, height, duration);
	}
}
