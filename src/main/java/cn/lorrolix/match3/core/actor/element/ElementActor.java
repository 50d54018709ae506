/*
 * Base renderer that draws a board element and then every helper overlay attached to it. drawAll
 * tints the batch with the element's colour times the parent alpha, calls the draw2 hook that
 * subclasses override, then draws each non-null helper in a fixed order, with later ones on top.
 * Position, origin, scale and rotation are read live from the element on every draw.
 */
package cn.lorrolix.match3.core.actor.element;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorrolix.common.utils.ActorFactory;

/**
 * 元素演员
 */
public class ElementActor {
	protected Element element;
	/**
	 * Seconds of draw time accumulated by getKeyFrame, shared by every animation this actor plays.
	 */
	protected float elapsedTime;
	/**
	 * Region drawn by the default draw2; subclasses may reassign it on each frame.
	 */
	protected TextureRegion region;

	public ElementActor(Element element) {
		this.element = element;
		elapsedTime = 0;
		// The default image comes from the element type's image name and is loaded once at
		// construction.
		region = ActorFactory.loadRegion(getElementType().imageName);
	}
	
	public TextureRegion getKeyFrame(Animation<TextureRegion> animation, boolean isLoop){
		// Each call adds one frame's delta, so calling this more than once per frame makes the
		// animation run faster.
		elapsedTime += Gdx.graphics.getDeltaTime();
		return animation.getKeyFrame(elapsedTime, isLoop);
	}	
	
	protected void draw2(Batch batch,float parentAlpha) {
		drawRegion(batch, region);
	}
		
	public void drawRegion(Batch batch, TextureRegion region) {
		// Every element is drawn from a fixed 65x65 size, scaled and rotated around the element's
		// origin.
		batch.draw(region, getElementX(), getElementY(), getElementOriginX(), getElementOriginY(), 65, 65, 
				getElementScaleX(), getElementScaleY(), getElementRotation());
	}
	
	 /** 绘制元素及其拓展
     * @param batch 海量的高性能 {@link Batch}  绘制精灵和纹理
     * @param parentAlpha 透明色指数
     */
	public void drawAll(Batch batch, float parentAlpha) {
		 // 获取当前元素的颜色
		Color color = element.getColor();
		// Set before draw2 so the body is tinted; the colour stays on the batch for the helpers
		// drawn below unless they change it.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		draw2(batch, parentAlpha);

		//绘制辅助标志
		if(element.getHelper() != null){
			element.getHelper().draw(batch, parentAlpha);
		}

		//绘制开关
		if(element.getSwitchHelper() != null){
			element.getSwitchHelper().draw(batch, parentAlpha);
		}

		//绘制遮罩
		if(element.getMaskHelper() != null){
			element.getMaskHelper().draw(batch, parentAlpha);
		}

		//绘制冰冻
		if(element.getFrozenHelper() != null){
			element.getFrozenHelper().drawFrozen(batch, parentAlpha);
		}

		//绘制锁
		if(element.getLockHelper() != null){
			element.getLockHelper().draw(batch, parentAlpha);
		}

		//绘制飞行状态
		if(element.getFlyingHelper() != null){
			element.getFlyingHelper().drawFlying(batch, parentAlpha);
		}

		//绘制翅膀辅助
		if(element.getWingHelper() != null){
			element.getWingHelper().draw(batch, parentAlpha);
		}

		//绘制变色龙
		if(element.getChameleonHelper() != null){
			element.getChameleonHelper().draw(batch, parentAlpha);
		}

		//绘制冰冻生成辅助
		if(element.getFrozenProducerHelper() != null){
			element.getFrozenProducerHelper().draw(batch, parentAlpha);
		}

		//绘制覆盖物生成辅助
		if(element.getCoveringProducerHelper() != null){
			element.getCoveringProducerHelper().draw(batch, parentAlpha);
		}

		//绘制覆盖物辅助
		if(element.getCoveringHelper() != null){
			element.getCoveringHelper().draw(batch, parentAlpha);
		}
	}
	
	public ElementType getElementType(){
		return element.getElementType();
	}
	
	public float getElementX() {
		return element.getX();
	}
	
	public float getElementY() {
		return element.getY();
	}
	
	public float getElementOriginX() {
		return element.getOriginX();
	}
	
	public float getElementOriginY() {
		return element.getOriginY();
	}
	
	public float getElementScaleX() {
		return element.getScaleX();
	}
	
	public float getElementScaleY() {
		return element.getScaleY();
	}
	
	public float getElementRotation() {
		return element.getRotation();
	}
}
