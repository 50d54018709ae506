/*
 * Element that shows a "stoneExplode" sprite effect when it explodes and plays the stone-barrier
 * explosion sound; everything else comes from the base class.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;

import com.lorrolix.common.utils.AudioManager;

public class StoneBarrierElement extends Element {

	public StoneBarrierElement(int col, int row, ElementType elementType, Board board) {
		super(col, row, elementType, board);
	}

	@Override
	public void playExplodeAnimation() {
		super.addSpriteEffect("stoneExplode");
	}

	@Override
	public void playBubbleSound() {
		AudioManager.playSound("sound.barrierStone.explode");
	}
}
