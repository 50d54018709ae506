/*
 * Base for elements drawn from Spine skeletons instead of flat images. Construction builds the
 * skeleton, a fresh animation state and a renderer, then lets the subclass start its clips. Each
 * draw advances the state by frame time, poses the skeleton at the element's centre and renders it
 * with the element's colour.
 */
package cn.lorrolix.match3.core.actor.element;

import cn.lorrolix.match3.core.Element;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.EventData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * Spine元素
 */
public abstract class SpineElementActor extends ElementActor{
	public Skeleton skeleton;
	public Bone rootBone;
	public SkeletonData skeletonData;
	public AnimationStateData stateData;
	public AnimationState animationState;

	public Array<Animation> animations;
	public Array<EventData> events;
	SkeletonRenderer skeletonRenderer;


	/**
	 * initSpine runs inside the constructor, so createSkeleton and initAnimations overrides run
	 * before subclass field initialisers and must not rely on subclass fields.
	 */
	public SpineElementActor(Element element) {
		super(element);
		initSpine();
	}
	
	public AnimationState.TrackEntry setTrackAnimation(int track, String animationName, boolean loop ) {
		// Resetting to the setup pose first keeps bones from holding the previous clip's pose.
		updateSkeleton();
		return animationState.setAnimation(track, animationName, loop);
	}
	
	public AnimationState.TrackEntry addTrackAnimation(int track, String animationName, boolean loop, float delay ) {
		return animationState.addAnimation(track, animationName, loop, delay);
	}
	
	public AnimationState.TrackEntry setAnimation( String animationName, boolean loop ) {
		return setTrackAnimation(0, animationName, loop);
	}
	
	protected void initSpine() {
		initSkeleton();
		initAnimation();
		initAnimations();
	}
	
	@Override
	protected void draw2(Batch batch,float parentAlpha) {
		animationState.update(Gdx.graphics.getDeltaTime());
		animationState.apply(skeleton);
		skeleton.updateWorldTransform();
		updatePosition();
		
		// Written after this frame's world transform, so scale and rotation changes show from the
		// next updateWorldTransform.
		rootBone.setScaleX(element.getScaleX());
		rootBone.setScaleY(element.getScaleY());
		rootBone.setRotation(element.getRotation());
		
		skeleton.setColor(element.getColor());
		
		// The batch must be a PolygonSpriteBatch, or this cast throws.
		skeletonRenderer.draw((PolygonSpriteBatch)batch, skeleton);
	}

	public void setSkin(String skinName){
		skeleton.setSkin(skinName);
		updateSkeleton();
	}

	protected void initSkeleton(){
		skeleton = createSkeleton();
		rootBone = skeleton.getRootBone();
	}

	protected abstract Skeleton createSkeleton();
	
	protected void initAnimation() {
		skeletonData = skeleton.getData();
		animations = skeletonData.getAnimations();
		// No mix times are set, so clips change without blending.
		stateData = new AnimationStateData(skeletonData);
		
		animationState = new AnimationState(stateData);
		events = skeletonData.getEvents();
		skeletonRenderer = new SkeletonRenderer();
	}

	protected void initAnimations(){
		//override by sub class
	}

	public void updateSkeleton() {
		skeleton.setToSetupPose();
	}
	
	protected void updatePosition() {
		// Centres the skeleton in the element's bounds: an element at (100, 200) sized 65x65 puts
		// it at (132.5, 232.5).
		skeleton.setX(element.getX() + element.getWidth() / 2 );
		skeleton.setY(element.getY() + element.getHeight() / 2);
	}
}
