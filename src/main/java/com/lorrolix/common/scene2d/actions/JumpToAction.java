package com.lorrolix.common.scene2d.actions;

/**
 * CurveMoveToAction under another name.
 */
public class JumpToAction extends CurveMoveToAction {
	public JumpToAction(float x, float y, float duration, float curve, boolean flip) {
		super(x, y, duration, curve, flip);
	}

	/** A jump of the given height down to (x, y). */
	public JumpToAction(float x, float y, float height, float duration) {
		super(x, y, height, duration);
	}
}
