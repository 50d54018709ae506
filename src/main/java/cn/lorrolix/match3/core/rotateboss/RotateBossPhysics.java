/*
 * Installs a VelocityFlipHandler, built from the context, as the main physics world's contact
 * listener for the rotating boss board.
 */
package cn.lorrolix.match3.core.rotateboss;

import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.board.impl.PhysicsHandler;

public class RotateBossPhysics extends PhysicsHandler {
	public RotateBossPhysics(Board board) {
		super(board);
	}
	
	@Override
	protected void registerContactListener() {
		//碰撞监听
		context.mainWorld.setContactListener(new VelocityFlipHandler(context));
	}
	
}
