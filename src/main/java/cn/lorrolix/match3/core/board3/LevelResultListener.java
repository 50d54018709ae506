/*
 * Single hook for storing a finished level's result.
 */
package cn.lorrolix.match3.core.board3;

import cn.lorrolix.match3.core.entity.LevelProgress;

public interface LevelResultListener {
	
	/**
	 * 存储当前关卡结果，把最终获得的分数、奖励提交到服务器
	 * 
	 * @param levelProgress
	 */
	void saveLevelResult(LevelProgress levelProgress);

}
