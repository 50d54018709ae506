/*
 * Contact handling whose reflectX negates only the y component of an element's lastVelocity and
 * keeps x.
 */
package cn.lorrolix.match3.core.rotateboss;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.board.impl.VelocityHandler;

public class VelocityFlipHandler extends VelocityHandler {
	public VelocityFlipHandler(Board board) {
		super(board);
	}
	@Override
	protected void reflectX(Element ele) {
		ele.lastVelocity.set(ele.lastVelocity.x, -ele.lastVelocity.y);
	}
}
