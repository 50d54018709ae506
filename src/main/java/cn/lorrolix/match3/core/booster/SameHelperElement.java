/*
 * Helper element whose listener is a same-type magic; exploding makes it the game's activeTile.
 * Its explode animation comes from a SameElement renderer, and its bubble sound is the
 * helper-create sound.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.TileBehavior;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.actor.element.SameElement;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.MagicType;
import cn.lorrolix.match3.core.factory.MagicFactory;

import com.lorrolix.common.utils.AudioManager;

public class SameHelperElement extends Element{

	public SameHelperElement(int col, int row, ElementType elementType, Board board) {
		super(col, row, elementType, board);
		TileBehavior m = MagicFactory.createMagic(MagicType.same);
		setListener(m);
	}
	
	@Override
	protected void triggerExplosion() {
		super.triggerExplosion();
		// Runs after the base explosion, overwriting whatever activeTile held before.
		game.activeTile = this;
	}

	@Override
	public void playExplodeAnimation() {
		((SameElement) renderer).playExplode();
	}

	@Override
	public void playBubbleSound() {
		AudioManager.playSound("sound.helper.create");
			}

	@Override
	public void initRenderer() {
		this.renderer= new SameElement(this);
	}
}
