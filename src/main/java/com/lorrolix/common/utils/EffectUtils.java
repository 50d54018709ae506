package com.lorrolix.common.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Map;

/**
 * ActionUtils under another name: runs the named action template on the actor.
 */
public class EffectUtils {

	public static void playEffect(Actor actor, String name, Map<String, Object> params) {
		ActionUtils.runAction(actor, name, params);
	}
}
