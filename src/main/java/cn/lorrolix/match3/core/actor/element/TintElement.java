/*
 * Spine actor for the tint element that takes the pooled "eleTint" skeleton at scale 1 and loops
 * its "idle" animation from creation.
 */
package cn.lorrolix.match3.core.actor.element;

import cn.lorrolix.match3.core.Element;

import com.esotericsoftware.spine.Skeleton;
import com.lorrolix.common.utils.SkeletonPools;

public class TintElement extends SpineElementActor {
	
	public TintElement(Element element) {
		super(element);
	}
	@Override
	protected Skeleton createSkeleton() {
		return SkeletonPools.obtain(new SkeletonPools.PoolKey("eleTint", 1f));
	}
	@Override
	protected void initAnimations() {
		super.setAnimation("idle", true);
	}

}
