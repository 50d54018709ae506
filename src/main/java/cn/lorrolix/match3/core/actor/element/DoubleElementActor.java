/*
 * Draws a two-hit tile as a base colour image with an optional overlay image on top. Plain and
 * overlay regions for the five colours are loaded once. Each draw rebuilds the pair from the
 * board's hit count and element types, then draws the base and, if present, the overlay at the
 * same spot and scale.
 */
package cn.lorrolix.match3.core.actor.element;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.booster.DoubleElement;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorrolix.common.utils.ActorFactory;

/**
 * 双元素
 */
public class DoubleElementActor extends ElementActor {
	protected TextureRegion primaryRegion;
	protected TextureRegion secondaryRegion;
	/**
	 * Same object as element, cast once so that hitsLeft and the two types can be read directly.
	 */
	DoubleElement board;
	protected TextureRegion regionA;
	protected TextureRegion regionB;
	protected TextureRegion regionC;
	protected TextureRegion regionD;
	protected TextureRegion regionE;
	/**
	 * Overlay images use each colour's image name with "2" appended.
	 */
	protected TextureRegion overlayRegionA;
	protected TextureRegion overlayRegionB;
	protected TextureRegion overlayRegionC;
	protected TextureRegion overlayRegionD;
	protected TextureRegion overlayRegionE;


	public DoubleElementActor(Element element) {
		super(element);	
		this.board = (DoubleElement)element;
		this.regionA = ActorFactory.loadRegion(ElementType.eleA.imageName);
		this.regionB = ActorFactory.loadRegion(ElementType.eleB.imageName);
		this.regionC = ActorFactory.loadRegion(ElementType.eleC.imageName);
		this.regionD = ActorFactory.loadRegion(ElementType.eleD.imageName);
		this.regionE = ActorFactory.loadRegion(ElementType.eleE.imageName);
		this.overlayRegionA = ActorFactory.loadRegion(ElementType.eleA.imageName+"2");
		this.overlayRegionB = ActorFactory.loadRegion(ElementType.eleB.imageName+"2");
		this.overlayRegionC = ActorFactory.loadRegion(ElementType.eleC.imageName+"2");
		this.overlayRegionD = ActorFactory.loadRegion(ElementType.eleD.imageName+"2");
		this.overlayRegionE = ActorFactory.loadRegion(ElementType.eleE.imageName+"2");
	}
		
	private TextureRegion regionFor(ElementType type) {
		TextureRegion region = null;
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
	
	/**
	双元素逻辑:
	原始: elementA
	第一次命中后: elementB?elementB:elementA
	*/
	private void updateRegions() {
		// With two hits left, the base shows elementA and the overlay shows elementB; with one hit
		// left, only elementB shows, or elementA when elementB is null. For example, with elementA
		// eleA and elementB eleC, regionA is drawn under overlayRegionC, then regionC alone after
		// one hit. Any other hit count keeps the last regions.
		if(board.hitsLeft == 1){
			ElementType type = board.elementA;			
			primaryRegion = regionFor(board.elementB!=null?board.elementB:type);
			secondaryRegion = null;
			
		}else if(board.hitsLeft == 2){
			primaryRegion = regionFor(board.elementA);
			// elementB must be set while two hits remain, since switching on a null enum throws
			// NullPointerException.
			secondaryRegion = overlayRegionFor(board.elementB);			
		}
	}
	private TextureRegion overlayRegionFor(ElementType type) {
		TextureRegion region = null;
		switch(type){
			case eleA:
				region = overlayRegionA;
				break;
			case eleB:
				region = overlayRegionB;
				break;
			case eleC:
				region = overlayRegionC;
				break;
			case eleD:
				region = overlayRegionD;
				break;
			case eleE:
				region = overlayRegionE;
				break;				
		}
		return region;
	}
	@Override
	protected  void draw2(Batch batch,float parentAlpha) {
		// Recomputed on every draw so the picture follows hitsLeft as it drops.
		updateRegions();
		
		batch.draw(primaryRegion, getElementX(), getElementY(), getElementOriginX(), getElementOriginY(), 65, 65, 
				getElementScaleX(), getElementScaleY(), getElementRotation());
		if(secondaryRegion!=null){
			batch.draw(secondaryRegion, getElementX(), getElementY(), getElementOriginX(), getElementOriginY(), 65, 65, 
					getElementScaleX(), getElementScaleY(), getElementRotation());
		}
	}

}
