/*
 * Names CurveMoveToAction's curved move to (x, y) and adds nothing to it.
 */
package com.lorrolix.common.scene2d.actions;

/**
 * CurveMoveToAction under another name.
 */
public class FlyAction extends CurveMoveToAction {
	public FlyAction(float x, float y, float duration, float curve, boolean flip) {
		super(x, y, duration, curve, flip);
	}
}
