/*
 * Spine actor for a three-eye element on the pooled "ele3Eye" skeleton; each explosion clip is
 * followed by the idle loop for the next eye state.
 */
package cn.lorrolix.match3.core.actor.element;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.booster.EyeElement;

import com.esotericsoftware.spine.Skeleton;
import com.lorrolix.common.utils.SkeletonPools;

public class Eye3Element extends SpineElementActor {

	public Eye3Element(Element element) {
		super(element);
	}
	@Override
	protected Skeleton createSkeleton() {
		return SkeletonPools.obtain(new SkeletonPools.PoolKey("ele3Eye", 1f));
	}
	@Override
	protected void initAnimations() {
        super.setAnimation("idle", true);
	}
	/**
	 * eyeCount 3, 2 and 1 play "explode", "explode2" and "explode3", then loop "idle2", "idle3"
	 * and "idle"; any other count leaves the animation unchanged.
	 */
	public void playExplodeByCount(){
		EyeElement eye = (EyeElement) element;
		if(eye.eyeCount == 3){
			super.setAnimation("explode", false);
			super.addTrackAnimation(0, "idle2", true,0.0f);
		}else if(eye.eyeCount == 2){
			super.setAnimation("explode2", false);
			super.addTrackAnimation(0, "idle3", true,0.0f);
		}else if(eye.eyeCount == 1){
			super.setAnimation("explode3", false);
			super.addTrackAnimation(0, "idle", true,0.0f);
		}
	}
	/**
	 * Same as the one-eye case, whatever eyeCount holds.
	 */
	public void playExplode3(){
		super.setAnimation("explode3", false);
		super.addTrackAnimation(0, "idle", true,0.0f);	
	}
}
