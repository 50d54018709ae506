/*
 * Fills an existing group from a template group, either fetched as an asset through UiEditor.get
 * or built by UiEditor.createGroup. Size, transform flag, touchable, visibility, origin and
 * rotation are copied, the template's actions are added, and its children are moved across.
 * Position, scale and color are not copied.
 */
package com.lorrolix.common.utils;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.lorrolix.common.uiediter.UiEditor;

public class ActorGroupCopier {
	/**
	 * Scratch list shared by both methods and cleared before each use.
	 */
	static Array<Actor> tempActors = new Array<Actor>();

	/**
	   *复制group的尺寸,可见性,原点,旋转和actions,并将其子actor移入group
	 */
	public static void copyLayoutFromAsset(Group group,String assetName) {
		Group temp = UiEditor.get(assetName, Group.class);

		group.setSize(temp.getWidth(), temp.getHeight());
		group.setTransform(temp.isTransform());
		group.setTouchable(temp.getTouchable());
		group.setVisible(temp.isVisible());
		group.setOrigin(temp.getOriginX(), temp.getOriginY());
		group.setRotation(temp.getRotation());

		Array<Action> actions = temp.getActions();
		if (actions != null && actions.size > 0) {
			for (Action action : actions) {
				group.addAction(action);
			}
		}

		SnapshotArray<Actor> actors = temp.getChildren();
		// The children are copied into tempActors first because addActor takes each child out of
		// the template's child list. Looping over that list directly while it shrinks would skip
		// children.
		tempActors.clear();
		tempActors.addAll(actors);

		for (Actor actor : tempActors) {
			group.addActor(actor);
		}
	}
	
	/**
	   *复制group的尺寸,可见性,原点,旋转和actions,并将其子actor移入group
	 */
	public static void copyLayoutFromEditor(Group group,String editorName) {
		Group temp = UiEditor.createGroup(editorName);

		group.setSize(temp.getWidth(), temp.getHeight());
		group.setTransform(temp.isTransform());
		group.setTouchable(temp.getTouchable());
		group.setVisible(temp.isVisible());
		group.setOrigin(temp.getOriginX(), temp.getOriginY());
		group.setRotation(temp.getRotation());

		Array<Action> actions = temp.getActions();
		if (actions != null && actions.size > 0) {
			for (Action action : actions) {
				group.addAction(action);
			}
		}

		SnapshotArray<Actor> actors = temp.getChildren();
		tempActors.clear();
		tempActors.addAll(actors);

		for (Actor actor : tempActors) {
			group.addActor(actor);
		}
	}
}
