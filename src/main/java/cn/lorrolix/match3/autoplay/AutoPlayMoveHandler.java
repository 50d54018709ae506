/*
 * Plays one random shot per call: it aims the bottom panel at an angle drawn uniformly from -1 to
 * 1, shoots, and counts the move that the level handler compares with maxMoves. It never calls
 * chainContext.proceed, so no step after it in the chain runs.
 */
package cn.lorrolix.match3.autoplay;

import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.step.BaseStep;

import com.badlogic.gdx.math.MathUtils;
import com.lorrolix.common.ordering.HandlerChainContext;

import java.util.Map;

	/**
	 * 自动随机游戏
	 */
	public class AutoPlayMoveHandler extends BaseStep{
		public AutoPlayMoveHandler(Board board){
			this(board, ORDER_1000);
		}
	
		public AutoPlayMoveHandler(Board board,int order){
			super(board);
			this.order = order;
		}
		
		/**
		 * 游戏的一次进度操作
		 */
		@Override
		public void execute(Map<String, Object> caches,
				HandlerChainContext chainContext) {
			double angle = MathUtils.random(-1.0f, 1.0f);
			context.levelView.bottomPanel.setAngle(angle);
			context.levelView.bottomPanel.shoot();
			board.scoreRecord.movesUsed++;
			
			System.out.println("AutoPlayHandler() - level="+board.levelIndex+",moves="+board.scoreRecord.movesUsed+",score="+board.progress.getScore());
		}
	}
