/*
 * Ends auto-played levels as a board step in the handler chain, running at order 80 by default.
 * Each call on an unfinished board does one of three things: it fails the level once movesUsed
 * reaches AutoPlayState.maxMoves, passes it when the goal is reached, or passes control on down
 * the chain. An ending marks the board finished, saves the result to AutoPlayState.resultStore,
 * and posts advanceLevel for the next frame. advanceLevel picks the first untested level in test
 * mode. Otherwise it picks the next level in AutoPlayState.levels, or shows the level map when
 * looping is off.
 */
package cn.lorrolix.match3.autoplay;

import cn.lorrolix.match3.Match3Game;
import cn.lorrolix.match3.saves.SaveSlotScanner;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.JudgeResult;
import cn.lorrolix.match3.core.step.BaseStep;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.ordering.HandlerChainContext;
import com.lorrolix.common.utils.GameHolder;

import java.util.Date;
import java.util.List;
import java.util.Map;

	public class AutoPlayLevelHandler extends BaseStep{
		
		public AutoPlayLevelHandler(Board board){
			this(board, ORDER_80);
		}
	
		public AutoPlayLevelHandler(Board board,int order){
			super(board);
			this.order = order;
		}
		
		@SuppressWarnings("unchecked")
		public void advanceLevel(){
			//跳转到下一关
			Match3Game game = (Match3Game)GameHolder.get();
			if(AutoPlayState.testMode){
				List<Integer> levels = SaveSlotScanner.findUntestedLevels();
				System.out.println("Not test: "+levels);
				
				if(levels != null && levels.size() > 0){
					//取第一关
					int level = levels.get(0);
					game.gameScreen.setLevelIndex(level);
					game.pushLoadingScreen(game.gameScreen);
				}else{
					System.out.println("-------------("+AutoPlayState.testLabel+") test finished -------------");
					System.out.println("levels:"+AutoPlayState.levels);
					game.pushLoadingScreen(game.levelScreen);
				}
			}else{
				List<Integer> levels = AutoPlayState.levels;
				// indexOf gives -1 for a level not in the list, so play starts at index 0. The
				// last level wraps around: with levels [3,5,7], finishing 7 gives index 3, which
				// resets to 0.
				int index = levels.indexOf(board.levelIndex)+1;
				if(index < 0 || index >= levels.size()){
					index = 0;
				}
				
				// Only with looping on does another level start; otherwise the run ends on the
				// level map.
				if(AutoPlayState.autoPlayLoop){
					int level = levels.get(index);
					game.gameScreen.setLevelIndex(level);
					game.pushLoadingScreen(game.gameScreen);
				}else{
					System.out.println("-------------("+AutoPlayState.testLabel+") test finished -------------");
					System.out.println("levels:"+AutoPlayState.levels);
					game.pushLoadingScreen(game.levelScreen);
				}
			}
		}
		
		/**
		 * 游戏的一次进度操作
		 */
		@Override
		public void execute(Map<String, Object> caches,
				HandlerChainContext chainContext) {
			if(!board.finished){
				JudgeResult result = AutoPlayJudge.judgeBoard(board.progress);
				// The move limit is checked before the goal. With maxMoves 100, a level that
				// reaches its goal on move 100 is recorded as a failure with reason "maxMoves".
				if(board.scoreRecord.movesUsed >= AutoPlayState.maxMoves){
					//超出最大步数，则认为失败
					board.finished = true;
					recordResult(false, "maxMoves");
					advanceLevelLater();
				}else if(result == JudgeResult.success || result == JudgeResult.reward){
					//已过关
					board.finished = true;
					recordResult(true, "success");
					advanceLevelLater();//跳转到下一关
				}else{
					// Later steps in the chain run only on this branch; both ending branches stop
					// the chain.
					chainContext.proceed(caches);
				}
			}
		}
		
		/**
		 * This step runs while the stage acts, and leaving the screen clears that stage: the level
		 * changes before the next frame instead, so no element of the old board acts without it.
		 */
		private void advanceLevelLater(){
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					advanceLevel();
				}
			});
		}
		
		/**
		 * Fills the board's own scoreRecord and saves it. The duration counts from the startTime
		 * set when the record was created; for example, 125,400 ms gives 125 seconds.
		 */
		public void recordResult(boolean success,String reason){
			AutoPlayResult result = board.scoreRecord;
			result.level = board.levelIndex;
			result.score = board.progress.getScore();
			result.endTime = System.currentTimeMillis();
			result.timeLabel = AutoPlayResult.dateFormat.format(new Date());
			result.durationSeconds = (int)((result.endTime-result.startTime)/1000);
			result.success = success;
			result.reason = reason;
			
			AutoPlayState.resultStore.saveResult(result);
		}
	}
