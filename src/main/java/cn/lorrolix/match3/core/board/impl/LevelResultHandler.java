/*
 * Records a finished level. It derives the star rating and coin reward from the score and writes
 * them onto the progress object and a new LevelData. It then updates the stored user's pass level
 * and cumulative score, saves the level, and saves the game state with the play count raised by
 * one. Finally it either submits the user to the social backend, when logged in and the score
 * rose, or in every other case on iOS reports the level and the total score as events.
 */
package cn.lorrolix.match3.core.board.impl;

import cn.lorrolix.match3.GameConstants;
import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.board3.LevelResultListener;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.entity.LevelProgress;
import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.match3.core.utils.LevelJudge;

import com.badlogic.gdx.Gdx;
import com.lorrolix.common.Callback;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.socialize.entity.LevelData;
import com.lorrolix.common.socialize.entity.SocializeUser;

public class LevelResultHandler implements LevelResultListener {

	public Board board;
	public LevelState2 state;

	public LevelResultHandler(Board board) {
		this.board = board;
		this.state = board.levelState;
	}

	@Override
	public void saveLevelResult(LevelProgress levelProgress) {
		int score = levelProgress.getScore();
		// Stars come from comparing the score with the level's star thresholds; coins depend on
		// the level index and the star count.
		int starRating = LevelJudge.getStarRating(score, state.levelData.getStarScores());
		int levelCoin = LevelJudge.getRewardCount(state.levelIndex,starRating);
		
		levelProgress.setCoin(levelCoin);
		levelProgress.setStarNum(starRating);		
		LevelData levelData = new LevelData();
		levelData.setLevel(levelProgress.getLevel());
		levelData.setScore(score);
		levelData.setStarNum(starRating);
		levelData.setCoin(levelCoin);
		GameState gameState = GameDataStore.getInstance().getGameState();
		
		int passLevel = gameState.getUser().getPassLevel();
		boolean needUploadScore = true;//判断是否需要提交到服务器，只在分数上升时提交
		// A level above the recorded pass level is a first clear, so the whole score is added to
		// the user's total; e.g. pass level 4, finishing level 5 with 1200 adds 1200.
		if(levelProgress.getLevel() > passLevel){
			//通关更新最新游戏进度
			gameState.getUser().setPassLevel(levelProgress.getLevel());
			gameState.getUser().setScore(score+ gameState.getUser().getScore());
		} else {//曾经过关，判断是否需要更新最好成绩
			LevelData	oldLevelData = GameDataStore.getInstance().getLevelData(state.levelIndex);
			// On a replay only the improvement is added: old best 900, new 1200 adds 300. With no
			// stored record, or no improvement, the total is unchanged and no upload is made.
			if(oldLevelData != null &&levelData.getScore()> oldLevelData.getScore()){//超过了最高分才更新
				gameState.getUser().setScore(
						gameState.getUser().getScore()+levelData.getScore() - oldLevelData.getScore());
			} else {
				needUploadScore = false;
			}
		}
		
		// The level is saved and the play count raised even when the score did not improve.
		GameDataStore.getInstance().saveLevel(levelData);
		gameState.setPlayCount(gameState.getPlayCount()+1);
		GameDataStore.getInstance().saveGameState(gameState);

		// 已登录且需要时提交分数到服务器
		if(LorroLix.loginHandler != null && LorroLix.loginHandler.isLoggedIn() && needUploadScore){
			Gdx.app.log(GameConstants.appName,"saveGameData() - start submit,gameUser=" + gameState);
			SocializeUser gameUser = new SocializeUser();
			gameUser.setObjectId(gameState.getUser().getObjectId());
			gameUser.setPassLevel(gameState.getUser().getPassLevel());
			gameUser.setScore(gameState.getUser().getScore());
			// The uploaded coin value is the stored coin plus this level's reward; the stored
			// user's coin is not changed in this method.
			gameUser.setCoin(gameState.getUser().getCoin()+ levelCoin);
			gameUser.setBoosterInfo(gameState.getUser().getBoosterInfo());
			
			LorroLix.socialHandler.updateUser(gameUser,new Callback() {
				@Override
				public void onResult(Callback.CallbackData callbackData) {
					Gdx.app.log(GameConstants.appName,"saveGameData() - result=" + callbackData);
				}
			});
		} else {
			//iOS平台上报关卡和分数
			if(LorroLix.platform == LorroLix.Platform.ios && LorroLix.extraHandler != null){
				LorroLix.extraHandler.report(GameConstants.passLevelEvent,state.levelIndex, new Callback() {
					@Override
					public void onResult(Callback.CallbackData callbackData) {
						System.out.println("reportData() - level=" + state.levelIndex + ",callbackData=" + callbackData);
					}
				});

				LorroLix.extraHandler.report(GameConstants.scoreRankEvent,gameState.getUser().getScore(), new Callback() {
					@Override
					public void onResult(Callback.CallbackData callbackData) {
						System.out.println("reportData() - score=" + gameState.getUser().getScore() + ",callbackData=" + callbackData);
					}

				});
			}
		}
	}

}
