/*
 * Spine actor for the same-type element using the pooled "eleSame" skeleton at scale 1; it loops
 * "idle" and plays "explode" once when asked.
 */
package cn.lorrolix.match3.core.actor.element;

import cn.lorrolix.match3.core.Element;

import com.esotericsoftware.spine.Skeleton;
import com.lorrolix.common.utils.SkeletonPools;

public class SameElement extends SpineElementActor {
	
	public SameElement(Element element) {
		super(element);
	}
	@Override
	protected Skeleton createSkeleton() {
		return SkeletonPools.obtain(new SkeletonPools.PoolKey("eleSame", 1f));
	}
	@Override
	protected void initAnimations() {
	    super.setAnimation("idle", true);
	}
	public void playExplode() {
		super.setAnimation("explode", false);
	}

}
