/*
 * Element drawn by a TintElement that adds itself once to game.boxes when it explodes. It reports
 * a state helper only while frozenHelper is null.
 */
package cn.lorrolix.match3.core.booster;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.actor.element.TintElement;
import cn.lorrolix.match3.core.enums.ElementType;

public class TrackedElement extends Element {

	public TrackedElement(int col, int row, ElementType elementType, Board board) {
		super(col, row, elementType, board);
	}
	
	@Override
	protected void triggerExplosion() {
		super.triggerExplosion();
		// The contains check keeps repeated explosions from adding it twice.
		if(!game.boxes.contains(this)){
			game.boxes.add(this);
		}
	}

	@Override
	public void initRenderer() {
		renderer = new TintElement(this);
	}
	
	@Override
	public boolean hasStateHelper(){
		return this.frozenHelper==null;
	}
}
