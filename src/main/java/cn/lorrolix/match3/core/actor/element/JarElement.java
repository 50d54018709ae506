/*
 * Spine actor for the jar element on the pooled "eleJar" skeleton; it loops "idle", plays
 * "explode" once, and playCreate runs "create" before returning to the idle loop.
 */
package cn.lorrolix.match3.core.actor.element;

import cn.lorrolix.match3.core.Element;

import com.esotericsoftware.spine.Skeleton;
import com.lorrolix.common.utils.SkeletonPools;

public class JarElement extends SpineElementActor {
	
	public JarElement(Element element) {
		super(element);
	}
	@Override
	protected Skeleton createSkeleton() {
		return SkeletonPools.obtain(new SkeletonPools.PoolKey("eleJar", 1f));
	}
	@Override
	protected void initAnimations() {
		super.setAnimation("idle", true);
	}

	public void playExplode(){
		super.setAnimation("explode", false);
	}
	public void playCreate(){
		super.setAnimation("create", false);
		super.addTrackAnimation(0,"idle",true,0f);
	}	
}
