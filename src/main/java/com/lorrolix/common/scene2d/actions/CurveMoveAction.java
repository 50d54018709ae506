package com.lorrolix.common.scene2d.actions;

/**
 * CurveMoveToAction under another name.
 */
public class CurveMoveAction extends CurveMoveToAction {
	/** A jump of the given height down to (x, y). */
	public CurveMoveAction(float x, float y, float height, float duration) {
		super(x, y, height, duration);
	}
}
