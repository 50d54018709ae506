/*
 * Decides the outcome of a level from moves left and target progress, rates a score in stars
 * against thresholds, and picks a reward count based on the stored pass level.
 */
package cn.lorrolix.match3.core.utils;

import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.entity.LevelProgress;
import cn.lorrolix.match3.core.enums.JudgeResult;

public class LevelJudge {
	
	/**
	 * Loads the full game state from preferences on each call. A level above the pass level pays
	 * 10 and a replayed one pays 2. For example, pass level 7 and level 8 gives 10.
	 */
	public static int getRewardCount(int level,int index){
		int count = 2;
		GameState gameState = GameDataStore.getInstance().getGameState();
		if(level>gameState.getUser().getPassLevel()){
			count = 10;
		}else{
			count = 2;
		}
		return  count;
	}
	
	/**
	 * 获取星星数
	 * @param score
	 * @param starNum
	 * @return
	 */
	public static int getStarRating(int score,int[] starNum){
		// starNum needs at least three entries, and index 0 is not read here. With thresholds {_,
		// 1000, 2000}, 2500 gives 3 stars, 1500 gives 2 and 800 gives 1.
		int star = 2;
		if(score >=starNum[2]){
			star = 3;
		}else if(score < starNum[1]){
			star =1;
		}
		return star;
	}
	
	/**
	 * 关卡结果判断，如果有可用步骤，根据是否达成目标返回reward/goOn，没有可用步骤，返回success/fail
	 * @return JudgeResult
	 */
	public static JudgeResult judgeResult(LevelProgress levelProgress){
		JudgeResult result = null;
		// With moves still left, reaching the goal gives reward and not success; success or fail
		// is decided only once moves reach 0 or below.
		if (levelProgress.getMovesLeft() > 0) {
			if (isGoalReached(levelProgress)) {
				result = JudgeResult.reward;
			}
			else {
				result = JudgeResult.goOn;
			}
		} else {
			if (isGoalReached(levelProgress)) {
				result = JudgeResult.success;
			} else {
				result =  JudgeResult.fail;
			}
		}
		return result;
	}
	
	/**
	 * 判断关卡是否达到目标
	 *
	 * @return boolean
	 */
	public static boolean isGoalReached(LevelProgress levelProgress) {
		return levelProgress.getTarget().progress >= levelProgress.getTarget().targetCount;
	}
}
