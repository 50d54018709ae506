/*
 * Names CurveMoveToAction's curved move in both forms, by coordinates or by a Vector2 whose x and
 * y are copied at construction.
 */
package com.lorrolix.common.scene2d.actions;

import com.badlogic.gdx.math.Vector2;

/**
 * CurveMoveToAction under another name.
 */
public class FlyToAction extends CurveMoveToAction {
	public FlyToAction(float x, float y, float duration, float curve, boolean flip) {
		super(x, y, duration, curve, flip);
	}

	public FlyToAction(Vector2 target, float duration, float curve, boolean flip) {
		super(target, duration, curve, flip);
	}
}
