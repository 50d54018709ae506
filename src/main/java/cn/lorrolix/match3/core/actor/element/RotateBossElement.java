/*
 * Spine actor for the rotating boss, pooled under "eleRotateBoss" at scale 0.9; it loops "idle"
 * and switches to a looping "die" clip on request.
 */
package cn.lorrolix.match3.core.actor.element;

import cn.lorrolix.match3.core.Element;

import com.esotericsoftware.spine.Skeleton;
import com.lorrolix.common.utils.SkeletonPools;

public class RotateBossElement extends SpineElementActor {
	
	public RotateBossElement(Element element) {
		super(element);
	}
	@Override
	protected Skeleton createSkeleton() {
		return SkeletonPools.obtain(new SkeletonPools.PoolKey("eleRotateBoss", 0.9f));
	}
	@Override
	protected void initAnimations() {
		super.setAnimation("idle", true);
	}
	
	public void playDie(){
		super.setAnimation("die", true);
	}
}
