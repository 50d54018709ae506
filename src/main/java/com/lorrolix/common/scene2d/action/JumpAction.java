package com.lorrolix.common.scene2d.action;

import com.lorrolix.common.scene2d.actions.CurveMoveToAction;

/**
 * CurveMoveToAction under another name.
 */
public class JumpAction extends CurveMoveToAction {
	/** A jump of the given height down to (x, y). */
	public JumpAction(float x, float y, float height, float duration) {
		super(x, y, height, duration);
	}
}
