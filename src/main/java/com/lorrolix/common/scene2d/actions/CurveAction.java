/*
 * Names CurveMoveToAction's curved move; the Vector2 form bends by defaultCurve as read when the
 * action is built.
 */
package com.lorrolix.common.scene2d.actions;

import com.badlogic.gdx.math.Vector2;

/**
 * CurveMoveToAction under another name.
 */
public class CurveAction extends CurveMoveToAction {
	public CurveAction(Vector2 target, float duration, boolean flip) {
		super(target, duration, defaultCurve, flip);
	}

	public CurveAction(float x, float y, float duration, float curve, boolean flip) {
		super(x, y, duration, curve, flip);
	}
}
