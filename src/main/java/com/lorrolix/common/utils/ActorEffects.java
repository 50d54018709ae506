package com.lorrolix.common.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * ActionUtils under another name: runs the named action template on the actor.
 */
public class ActorEffects {

	public static void addEffect(Actor actor, String name) {
		ActionUtils.runAction(actor, name);
	}
}
