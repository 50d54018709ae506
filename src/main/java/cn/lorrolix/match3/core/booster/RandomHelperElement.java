/*
 * Helper element whose listener is a common magic. When it explodes it adds itself once to
 * game.randomHelpers. Its explode animation is not drawn by the renderer but by an
 * "eleRandomHelper" button actor placed on the board's stage.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.TileBehavior;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.enums.MagicType;
import cn.lorrolix.match3.core.factory.MagicFactory;

import com.badlogic.gdx.math.Vector2;
import com.lorrolix.common.utils.ActorFactory;

public class RandomHelperElement extends Element{

	public RandomHelperElement(int col, int row, ElementType elementType, Board board) {
		super(col, row, elementType, board);
		TileBehavior m = MagicFactory.createMagic(MagicType.common);
		setListener(m);
	}
	
	@Override
	protected void triggerExplosion() {
		super.triggerExplosion();
		// The contains check keeps repeated explosions from listing the element twice.
		if(!game.randomHelpers.contains(this)){
			game.randomHelpers.add(this);
		}
	}

	@Override
	public void playExplodeAnimation() {
		// The local point (32.5, 32.5) is converted to stage coordinates so the button lands at
		// that spot whatever this actor's parents are.
		Vector2 v=this.localToStageCoordinates(new Vector2(32.5f,32.5f));
		ActorFactory.addButton("eleRandomHelper","explode",v.x,v.y,board.getStage());
	}
	
	@Override
	public void initRenderer() {
		this.renderer= new cn.lorrolix.match3.core.actor.element.RandomHelperElement(this);
	}
}
