package com.lorrolix.common.scene2d.ui.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.lorrolix.common.utils.SkeletonPools;
import com.lorrolix.common.utils.SkeletonPools.PoolKey;

/**
 * A Spine skeleton actor. The skeleton comes from SkeletonPools by name (the spine key relative
 * to spine/) and scale. Owners often call draw directly without act, so draw advances the
 * animation by the frame time, as SpineElementActor does; the skeleton's root sits at the actor's
 * position and takes the actor's scale and rotation.
 */
public class RoleActor extends Actor {
	private static SkeletonRenderer renderer = new SkeletonRenderer();

	protected Skeleton skeleton;
	protected AnimationState animationState;
	private Runnable updateListener;

	public RoleActor(String skeletonName) {
		this(skeletonName, 1f);
	}

	public RoleActor(String skeletonName, float scale) {
		skeleton = SkeletonPools.obtain(new PoolKey(skeletonName, scale));
		animationState = new AnimationState(new AnimationStateData(skeleton.getData()));
	}

	public TrackEntry setAnimation(int track, String animationName, boolean loop) {
		return animationState.setAnimation(track, animationName, loop);
	}

	/**
	 * With reset the skeleton goes back to its setup pose before the animation is set.
	 */
	public TrackEntry setAnimation(int track, String animationName, boolean loop, boolean reset) {
		if (reset) {
			skeleton.setToSetupPose();
		}
		return setAnimation(track, animationName, loop);
	}

	public TrackEntry setAnimation(String animationName, boolean loop) {
		return setAnimation(0, animationName, loop);
	}

	public TrackEntry play(String animationName, boolean loop) {
		return setAnimation(animationName, loop);
	}

	public TrackEntry playAnim(String animationName, boolean loop) {
		return setAnimation(animationName, loop);
	}

	public TrackEntry playAnimation(String animationName, boolean loop) {
		return setAnimation(animationName, loop);
	}

	public TrackEntry playAnimation(int track, String animationName, boolean loop) {
		return setAnimation(track, animationName, loop);
	}

	/**
	 * Queues the animation after the ones already on the track.
	 */
	public TrackEntry addAnimation(int track, String animationName, boolean loop, float delay) {
		return animationState.addAnimation(track, animationName, loop, delay);
	}

	public TrackEntry play(int track, String animationName, boolean loop, float delay) {
		return addAnimation(track, animationName, loop, delay);
	}

	/**
	 * Plays a comma separated list of animations one after another on track 0; only the last one
	 * uses loop. A blank list plays nothing.
	 */
	public void playClips(String clips, boolean loop) {
		if (clips == null || clips.trim().length() == 0) {
			return;
		}
		String[] names = clips.split(",");
		for (int i = 0; i < names.length; i++) {
			boolean last = i == names.length - 1;
			if (i == 0) {
				setAnimation(0, names[i].trim(), last && loop);
			} else {
				addAnimation(0, names[i].trim(), last && loop, 0);
			}
		}
	}

	/**
	 * Sets the skin by name.
	 */
	public void setSkin(String skinName) {
		skeleton.setSkin(skinName);
		skeleton.setSlotsToSetupPose();
	}

	public void setClip(String skinName) {
		setSkin(skinName);
	}

	public void setAnimation(String skinName) {
		setSkin(skinName);
	}

	public void setTint(String skinName) {
		setSkin(skinName);
	}

	public void setCode(String skinName) {
		setSkin(skinName);
	}

	/**
	 * Clears every track and puts the skeleton back in its setup pose.
	 */
	public void resetAnimation() {
		animationState.clearTracks();
		skeleton.setToSetupPose();
	}

	public void setFlip(boolean flipX, boolean flipY) {
		skeleton.setFlip(flipX, flipY);
	}

	/**
	 * The listener runs on every draw after the animation is applied and before the world
	 * transform, so bones it changes show in that frame.
	 */
	public void setUpdateListener(Runnable updateListener) {
		this.updateListener = updateListener;
	}

	public Skeleton getSkeleton() {
		return skeleton;
	}

	public AnimationState getAnimationState() {
		return animationState;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		animationState.update(Gdx.graphics.getDeltaTime());
		animationState.apply(skeleton);

		skeleton.setPosition(getX(), getY());
		Bone rootBone = skeleton.getRootBone();
		rootBone.setScale(getScaleX(), getScaleY());
		rootBone.setRotation(getRotation());
		if (updateListener != null) {
			updateListener.run();
		}
		skeleton.updateWorldTransform();

		Color color = skeleton.getColor();
		float alpha = color.a;
		color.a *= getColor().a * parentAlpha;
		if (batch instanceof PolygonSpriteBatch) {
			renderer.draw((PolygonSpriteBatch) batch, skeleton);
		} else {
			renderer.draw(batch, skeleton);
		}
		color.a = alpha;
	}
}
