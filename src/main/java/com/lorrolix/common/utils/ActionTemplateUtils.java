package com.lorrolix.common.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Map;

/**
 * ActionUtils under another name: runs the named action template on the actor.
 */
public class ActionTemplateUtils {

	public static void applyTemplate(Actor actor, String name, Map<String, Object> params) {
		ActionUtils.runAction(actor, name, params);
	}

	public static void runTemplate(Actor actor, String name, Map<String, Object> params) {
		ActionUtils.runAction(actor, name, params);
	}
}
