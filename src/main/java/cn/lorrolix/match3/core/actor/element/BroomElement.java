/*
 * Spine actor for the broom element that takes the pooled "eleBroom" skeleton at scale 1 and loops
 * its "idle" animation from creation.
 */
package cn.lorrolix.match3.core.actor.element;

import cn.lorrolix.match3.core.Element;

import com.esotericsoftware.spine.Skeleton;
import com.lorrolix.common.utils.SkeletonPools;

public class BroomElement extends SpineElementActor {
	
	public BroomElement(Element element) {
		super(element);
	}
	@Override
	protected Skeleton createSkeleton() {
		return SkeletonPools.obtain(new SkeletonPools.PoolKey("eleBroom", 1f));
	}
	@Override
	protected void initAnimations() {
		super.setAnimation("idle", true);
	}

}
