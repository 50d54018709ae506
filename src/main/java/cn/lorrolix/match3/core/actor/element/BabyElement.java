/*
 * Spine actor for the baby element: it takes a pooled skeleton keyed "eleBaby" at scale 1, applies
 * the skin named by the element's type code, then loops "idle".
 */
package cn.lorrolix.match3.core.actor.element;

import cn.lorrolix.match3.core.Element;

import com.esotericsoftware.spine.Skeleton;
import com.lorrolix.common.utils.SkeletonPools;

public class BabyElement extends SpineElementActor {
	
	public BabyElement(Element element) {
		super(element);
	}
	@Override
	protected Skeleton createSkeleton() {
		return SkeletonPools.obtain(new SkeletonPools.PoolKey("eleBaby", 1f));
	}
	@Override
	protected void initAnimations() {
		playInitCode();
		playIdle();
	}
	public void playExplode(){
		super.setAnimation("explode", false);
	}	
	public void playFly(){
		super.setAnimation("fly", true);
	}	
	public void playIdle(){
		super.setAnimation("idle", true);
	}
	public void playInitCode(){
		// Casts the element to the booster BabyElement, so any other Element makes this throw.
		super.setSkin(((cn.lorrolix.match3.core.booster.BabyElement)element).eleType.code);
	}
}
