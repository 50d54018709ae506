/*
 * Names CurveMoveToAction's curved move to a Vector2 target whose x and y are read at
 * construction.
 */
package com.lorrolix.common.scene2d.actions;

import com.badlogic.gdx.math.Vector2;

/**
 * CurveMoveToAction under another name.
 */
public class FlyMoveAction extends CurveMoveToAction {
	public FlyMoveAction(Vector2 target, float duration, float curve, boolean flip) {
		super(target, duration, curve, flip);
	}
}
