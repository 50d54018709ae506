package com.lorrolix.common.scene2d.ui.actors;

import com.esotericsoftware.spine.AnimationState.AnimationStateAdapter;
import com.esotericsoftware.spine.AnimationState.TrackEntry;

/**
 * A one-shot Spine effect: plays the animation once, then runs the callback (if any) and removes
 * itself from its parent.
 */
public class TextButtonActor extends RoleActor {

	public TextButtonActor(String skeletonName, float scale, String animationName) {
		this(skeletonName, scale, null, animationName, null);
	}

	/**
	 * skinName and onComplete may be null.
	 */
	public TextButtonActor(String skeletonName, float scale, String skinName, String animationName, final Runnable onComplete) {
		super(skeletonName, scale);
		if (skinName != null) {
			setSkin(skinName);
		}
		setAnimation(animationName, false).setListener(new AnimationStateAdapter() {
			@Override
			public void complete(TrackEntry entry) {
				if (onComplete != null) {
					onComplete.run();
				}
				remove();
			}
		});
	}
}
