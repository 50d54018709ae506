/*
 * Draws the bomb element as a looping frame animation looked up by the name "eleBombIdle",
 * advanced by frame time on each draw.
 */
package cn.lorrolix.match3.core.actor.element;

import cn.lorrolix.match3.core.Element;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorrolix.common.utils.AnimationManager;

/**
 * 炸弹元素角色
 */
public class BombElement extends ElementActor {
	
	Animation idleAnimation; //待命

	public BombElement(Element element) {
		super(element);
		idleAnimation = AnimationManager.getInstance().getAnimation("eleBombIdle");
	}
		
	private TextureRegion selectFrame(){
		return getKeyFrame(idleAnimation, true);
	}
	
	@Override
	protected void draw2(Batch batch,float parentAlpha) {
		region = selectFrame();
		
		// Drawn at 1.1 times the element's scale on a 65x65 base, so at scale 1 the bomb covers
		// about 71.5 pixels square around the element's origin.
		batch.draw(region, getElementX(), getElementY(), getElementOriginX(), getElementOriginY(), 65, 65, 
				getElementScaleX() * 1.1f, getElementScaleY() *1.1f, getElementRotation());
	}
}
