/*
 * Spine actor for an increment booster on the pooled "eleIncr5" skeleton; it starts on the looping
 * "5" clip and steps down through countdown clips.
 */
package cn.lorrolix.match3.core.actor.element;

import cn.lorrolix.match3.core.Element;

import com.esotericsoftware.spine.Skeleton;
import com.lorrolix.common.utils.SkeletonPools;

public class IncrElement extends SpineElementActor {
	
	public IncrElement(Element element) {
		super(element);
	}
	@Override
	protected Skeleton createSkeleton() {
		return SkeletonPools.obtain(new SkeletonPools.PoolKey("eleIncr5", 1f));
	}
	@Override
	protected void initAnimations() {
		super.setAnimation("5", true);
	}
	public void playDecrement(){
		// Clip names come from the booster's increment; for example, increment 4 plays "decr4"
		// once and then loops "4".
		int increment = ((cn.lorrolix.match3.core.booster.IncrementBooster)element).increment;
		super.setAnimation("decr"+increment, false);
		super.addTrackAnimation(0, ""+increment, true,0f);
	}
	public void playSuccess(){
		super.setAnimation("success", false);
	}	
	public void playExplode(){
		super.setAnimation("explode", false);
	}
}
