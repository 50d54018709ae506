/*
 * Draws the clone element as a looping frame animation named "eleCloneIdle", picking a frame by
 * accumulated draw time.
 */
package cn.lorrolix.match3.core.actor.element;

import cn.lorrolix.match3.core.Element;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorrolix.common.utils.AnimationManager;

/**
 * 克隆元素角色
 */
public class CloneElement extends ElementActor {
	
	Animation idleAnimation; //待命

	public CloneElement(Element element) {
		super(element);
		idleAnimation = AnimationManager.getInstance().getAnimation("eleCloneIdle");
	}
		
	private TextureRegion selectFrame(){
		// Looping, so the idle animation wraps once the accumulated time passes its length.
		return getKeyFrame(idleAnimation, true);
	}
	
	@Override
	protected void draw2(Batch batch,float parentAlpha) {
		region = selectFrame();
		
		// Drawn at the element's own scale on a fixed 65x65 base, with no extra enlargement.
		batch.draw(region, getElementX(), getElementY(), getElementOriginX(), getElementOriginY(), 65, 65, 
				getElementScaleX(), getElementScaleY(), getElementRotation());
	}
}
