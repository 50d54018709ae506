/*
 * Spine actor for a bubble producer on the pooled "eleBubbleProducer" skeleton; its idle loop
 * faces left or right by element type, and "explode" plays once.
 */
package cn.lorrolix.match3.core.actor.element;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.enums.ElementType;

import com.esotericsoftware.spine.Skeleton;
import com.lorrolix.common.utils.SkeletonPools;

public class BubbleProducerElement extends SpineElementActor {
	
	public BubbleProducerElement(Element element) {
		super(element);
	}
	@Override
	protected Skeleton createSkeleton() {
		return SkeletonPools.obtain(new SkeletonPools.PoolKey("eleBubbleProducer", 1f));
	}
	@Override
	protected void initAnimations() {
		// Any type other than bubbleProducerL gets the right-facing idle.
		if(element.elementType==ElementType.bubbleProducerL) {
			super.setAnimation("idleL", true);
		}else {
			super.setAnimation("idleR", true);
		}
	}
	public void playExplode(){
		super.setAnimation("explode", false);
	}
}
