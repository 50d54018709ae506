/*
 * Spine actor for the random-helper element that takes the pooled "eleRandomHelper" skeleton at
 * scale 1 and loops "idle" from creation.
 */
package cn.lorrolix.match3.core.actor.element;

import cn.lorrolix.match3.core.Element;

import com.esotericsoftware.spine.Skeleton;
import com.lorrolix.common.utils.SkeletonPools;

public class RandomHelperElement extends SpineElementActor {

	public RandomHelperElement(Element element) {
		super(element);
	}
	@Override
	protected Skeleton createSkeleton() {
		return SkeletonPools.obtain(new SkeletonPools.PoolKey("eleRandomHelper", 1f));
	}
	@Override
	protected void initAnimations() {
		super.setAnimation("idle", true);
	}

}
