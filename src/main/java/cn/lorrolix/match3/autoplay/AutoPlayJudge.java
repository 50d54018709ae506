/*
 * Judges an auto-played level only by its goal: reward once isGoalReached holds, otherwise goOn,
 * with no failure result from this method.
 */
package cn.lorrolix.match3.autoplay;

import cn.lorrolix.match3.core.entity.LevelProgress;
import cn.lorrolix.match3.core.enums.JudgeResult;
import cn.lorrolix.match3.core.utils.LevelJudge;

	/**
	 * 自动游戏的关卡判断
	 */
	public class AutoPlayJudge extends LevelJudge{
		/**
		 * 判断关卡进度的状态
		 */
		public static JudgeResult judgeBoard(LevelProgress progress){
			JudgeResult result = JudgeResult.goOn;
			if(isGoalReached(progress)){
				result = JudgeResult.reward;
			}
			return result;
		}
	}
