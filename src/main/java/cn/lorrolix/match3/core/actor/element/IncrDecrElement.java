/*
 * Draws an increment or decrement tile as one of two static images, chosen on every draw from the
 * magic type held by the board element.
 */
package cn.lorrolix.match3.core.actor.element;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.booster.IncrDecrMagicElement;
import cn.lorrolix.match3.core.enums.MagicType;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorrolix.common.utils.ActorFactory;

/**
 * 加减元素角色
 */
public class IncrDecrElement extends ElementActor {
	IncrDecrMagicElement board;

	protected TextureRegion incrRegion;
	protected TextureRegion decrRegion;


	public IncrDecrElement(Element element) {
		super(element);
		this.board = (IncrDecrMagicElement)element;
		this.incrRegion = ActorFactory.loadRegion("elements/eleIncr1");
		this.decrRegion = ActorFactory.loadRegion("elements/eleDecr1");
	}
		
	
	private TextureRegion selectRegion(){
		
		
		// Only incr1 shows the increment image; every other magic type shows the decrement image.
		if(board.magicState.getMagicType()==MagicType.incr1){
			region = incrRegion;
		}else{
			region = decrRegion;
		}
		
		return region;
	}
	
	/**
	 * Empty because both images are static, so there is no animation time to reset.
	 */
	public void resetElapsedTime(){		
	}
	
	@Override
	protected void draw2(Batch batch,float parentAlpha) {
		region = selectRegion();
		batch.draw(region, getElementX(), getElementY(), getElementOriginX(), getElementOriginY(), 65, 65, 
				getElementScaleX(), getElementScaleY(), getElementRotation());
	}
}
