/*
 * Draws a box element: the type it will switch to, shrunk inside, under a box frame that is a
 * static open or closed image or an opening or closing animation. Both images are recomputed from
 * the board's switching flags on every draw.
 */
package cn.lorrolix.match3.core.actor.element;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.booster.SwitchingElement;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AnimationManager;

/**
 * 盒装元素角色
 */
public class DynamicElement extends ElementActor {
	TextureRegion elementRegion;
	SwitchingElement board;
	
	TextureRegion openRegion;
	TextureRegion closeRegion;
	Animation openAnimation;
	Animation closeAnimation;
	
	public DynamicElement(Element element) {
		super(element);
		this.board = (SwitchingElement)element;
		this.openRegion = ActorFactory.loadRegion("elements/dynamicOpen");
		this.closeRegion = ActorFactory.loadRegion("elements/dynamicClose");
		this.openAnimation = AnimationManager.getInstance().getAnimation("dynamicOpen");
		this.closeAnimation = AnimationManager.getInstance().getAnimation("dynamicClose");
	}
		
	
	private TextureRegion selectElementRegion(){		
		if(board.pendingType == null){
			elementRegion = null;
		}else{
			elementRegion = ActorFactory.loadRegion(board.pendingType.imageName);
		}
		
		return elementRegion;
	}
	
	private TextureRegion selectStateRegion(){
		// Switching with a switch pending plays the closing frames, and switching alone shows the
		// open box; otherwise a pending switch plays the opening frames, and neither flag shows
		// the closed box.
		if(board.switching){//切换时播放动画，其他状态播放静态图
			// Non-looping, so the animation stops on its last frame; resetElapsedTime must run
			// before each new transition or the transition starts already finished.
			return board.pendingSwitch ? getKeyFrame(closeAnimation,false) : openRegion; 
		}else{
			return board.pendingSwitch?getKeyFrame(openAnimation,false):closeRegion; 
		}
	}
	
	public void resetElapsedTime(){
		elapsedTime = 0f;
	}
	
	@Override
	protected void draw2(Batch batch,float parentAlpha) {
		elementRegion = selectElementRegion();
		if(elementRegion != null){
			batch.draw(elementRegion, element.getX(), element.getY(), element.getOriginX(), element.getOriginY(), 65, 65, 
					element.getScaleX() * 0.8f, element.getScaleY() * 0.8f, element.getRotation());
		}
		
		region = selectStateRegion();
		if(region != null){
			batch.draw(region, element.getX(), element.getY(), element.getOriginX(), element.getOriginY(), 65, 65, 
					element.getScaleX() * 1.6f, element.getScaleY() * 1.6f, element.getRotation());
		}
	}
}
