/*
 * Draws a plain colour tile whose image follows the element's current type on every frame. The
 * five colour regions are loaded once up front; draw2 then picks one and hands it to the base
 * class's region drawing.
 */
package cn.lorrolix.match3.core.actor.element;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorrolix.common.utils.ActorFactory;

/**
 * 元素选择演员
 */
public class ColorRegionActor extends ElementActor {
	TextureRegion regionA;
	TextureRegion regionB;
	TextureRegion regionC;
	TextureRegion regionD;
	TextureRegion regionE;


	public ColorRegionActor(Element element) {
		super(element);
		this.regionA = ActorFactory.loadRegion(ElementType.eleA.imageName);
		this.regionB = ActorFactory.loadRegion(ElementType.eleB.imageName);
		this.regionC = ActorFactory.loadRegion(ElementType.eleC.imageName);
		this.regionD = ActorFactory.loadRegion(ElementType.eleD.imageName);
		this.regionE = ActorFactory.loadRegion(ElementType.eleE.imageName);
	}
		
	/**
	 * Maps eleA to eleE onto their preloaded regions; any other type leaves the result null.
	 */
	private TextureRegion selectRegion() {
		TextureRegion region = null;
		ElementType type = element.getElementType();
		switch(type){
			case eleA:
				region = regionA;
				break;
			case eleB:
				region = regionB;
				break;
			case eleC:
				region = regionC;
				break;
			case eleD:
				region = regionD;
				break;
			case eleE:
				region = regionE;
				break;
		}
		return region;
	}	
	@Override
	protected void draw2(Batch batch,float parentAlpha) {
		// Sets the inherited region field first, because the base draw2 draws whatever that field
		// holds.
		region = selectRegion();
		super.draw2(batch, parentAlpha);
	}
}
