/*
 * Spine actor for the vertical element that takes the pooled "eleVertical" skeleton at scale 1 and
 * loops its "idle" animation from creation.
 */
package cn.lorrolix.match3.core.actor.element;

import cn.lorrolix.match3.core.Element;

import com.esotericsoftware.spine.Skeleton;
import com.lorrolix.common.utils.SkeletonPools;

public class VerticalElement extends SpineElementActor {
	
	public VerticalElement(Element element) {
		super(element);
	}
	@Override
	protected Skeleton createSkeleton() {
		return SkeletonPools.obtain(new SkeletonPools.PoolKey("eleVertical", 1f));
	}
	@Override
	protected void initAnimations() {
		super.setAnimation("idle", true);
	}
}
