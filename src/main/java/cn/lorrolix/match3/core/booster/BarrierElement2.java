/*
 * Board element drawn by a JarElement renderer that forwards its explode and create effects to
 * that renderer and plays the barrier explosion sound. The casts rely on initRenderer having
 * installed a JarElement, and it reports a state helper only while frozenHelper is null.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.actor.element.JarElement;
import cn.lorrolix.match3.core.enums.ElementType;

import com.lorrolix.common.utils.AudioManager;

public class BarrierElement2 extends Element {

	public BarrierElement2(int col, int row, ElementType elementType, Board board) {
		super(col, row, elementType, board);
	}

	@Override
	public void playExplodeAnimation() {
		((JarElement) renderer).playExplode();
	}

	@Override
	public void playBubbleSound() {
		AudioManager.playSound("sound.barrier.explode");
	}

	public void playCreate() {
		((JarElement) renderer).playCreate();
	}

	@Override
	public void initRenderer() {
		this.renderer = new JarElement(this);
	}
	
	@Override
	public boolean hasStateHelper(){
		return this.frozenHelper==null;
	}
}
