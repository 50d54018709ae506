/*
 * Names CurveMoveToAction's curved move; the coordinate form bends by defaultCurve as read when
 * the action is built, the Vector2 form by the given curve.
 */
package com.lorrolix.common.scene2d.actions;

import com.badlogic.gdx.math.Vector2;

/**
 * CurveMoveToAction under another name.
 */
public class MoveToPointAction extends CurveMoveToAction {
	public MoveToPointAction(float x, float y, float duration, boolean flip) {
		super(x, y, duration, defaultCurve, flip);
	}

	public MoveToPointAction(Vector2 target, float duration, float curve, boolean flip) {
		super(target, duration, curve, flip);
	}
}
