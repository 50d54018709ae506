/*
 * Spine actor for a direction booster whose animations depend on the booster's current magic type.
 * Idle, change and explode each pick a clip per direction, and playChange also queues the idle of
 * the next direction.
 */
package cn.lorrolix.match3.core.actor.element;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.enums.MagicType;

import com.esotericsoftware.spine.Skeleton;
import com.lorrolix.common.utils.SkeletonPools;

public class DirectElement extends SpineElementActor {
	
	public DirectElement(Element element) {
		super(element);
	}
	@Override
	protected Skeleton createSkeleton() {
		return SkeletonPools.obtain(new SkeletonPools.PoolKey("eleDirect", 1f));
	}
	
	@Override
	protected void initAnimations() {
        // Assumes the element is a DirectBooster; its magic type picks one of four idle loops, and
        // any other type falls back to "idle".
        MagicType type = ((cn.lorrolix.match3.core.booster.DirectBooster)element).magic.getMagicType();
		String animationName;
	
		switch(type){
		case directL:
			animationName = "idle";//左边
			break;
		case directLT:
			animationName = "idle2";//左上
			break;
		case directRT:
			animationName = "idle3";//右上
			break;
		case directR:
			animationName = "idle4";//右边
			break;		
		default:
			animationName = "idle";
			break;
		}
		super.setAnimation(animationName, true);
	}
	/**
	 * Plays this direction's change clip once, then queues the idle of the next direction, giving
	 * the cycle L, LT, RT, R and back to L; for example, directLT plays "change2" and then loops
	 * "idle3".
	 */
	public void playChange(){
				
        MagicType type = ((cn.lorrolix.match3.core.booster.DirectBooster)element).magic.getMagicType();
		String animationName;
		String animationName2;
		switch(type){
		case directL:
			animationName = "change";
			animationName2 = "idle2";
			break;
		case directLT:
			animationName = "change2";
			animationName2 = "idle3";
			break;
		case directRT:
			animationName = "change3";
			animationName2 = "idle4";
			break;
		case directR:
			animationName = "change4";
			animationName2 = "idle";
			break;		
		default:
			animationName = "idle";
			animationName2 = "change";
			break;
		}
		super.setAnimation(animationName, false);
		// Queued on track 0 behind the change clip, so the new idle loop starts only after it.
		super.addTrackAnimation(0, animationName2, true,0);
	}
	public void playExplode(){
        MagicType type = ((cn.lorrolix.match3.core.booster.DirectBooster)element).magic.getMagicType();
		String animationName;
		switch(type){
		case directL:
			animationName = "explode";
			break;
		case directLT:
			animationName = "explode2";
			break;
		case directRT:
			animationName = "explode3";
			break;
		case directR:
			animationName = "explode4";
			break;		
		default:
			animationName = "explode";
			break;
		}
		super.setAnimation(animationName, false);
	}	
}
