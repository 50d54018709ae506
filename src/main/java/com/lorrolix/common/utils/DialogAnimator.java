package com.lorrolix.common.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Map;

/**
 * ActionUtils under another name: runs the named action template on the actor.
 */
public class DialogAnimator {

	public static void playAnimation(Actor actor, String name) {
		ActionUtils.runAction(actor, name);
	}

	public static void playAnimation(Actor actor, String name, Map<String, Object> params) {
		ActionUtils.runAction(actor, name, params);
	}
}
