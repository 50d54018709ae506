/*
 * Element whose eye counter is animated by an Eye3Element renderer. Each decrement plays the
 * change sound and a count-based explode animation before lowering eyeCount. A reset plays the
 * generate sound and the three-eye animation before restoring the counter. Both casts depend on
 * initRenderer having installed an Eye3Element.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.actor.element.Eye3Element;
import cn.lorrolix.match3.core.enums.ElementType;

import com.lorrolix.common.utils.AudioManager;

public class EyeElement extends Element {

	/**
	 * decrementEyeCount lowers this by one per call with no lower bound. resetEyeCount resets it
	 * to 3.
	 */
	public int eyeCount = 3;
	public EyeElement(int col, int row, ElementType elementType, Board board) {
		super(col, row, elementType, board);
	}
	
	public void decrementEyeCount() {
		AudioManager.playSound("sound.3eye.change");
		((Eye3Element)renderer).playExplodeByCount();
		eyeCount--;
	}
	
	public void resetEyeCount() {
		AudioManager.playSound("sound.3eye.generate");
		((Eye3Element)renderer).playExplode3();
		eyeCount = 3;
	}

	@Override
	public void initRenderer() {
		this.renderer = new Eye3Element(this);
	}
}
