/*
 * Mutable holder of one level's result that meets LevelInfo and LevelRecord through its getters;
 * the fields are boxed, so an unset value reads as null, not zero.
 */
package com.lorrolix.common.socialize.entity;

import com.lorrolix.common.socialize.LevelInfo;

/**
 * One level's result: level number, score, stars, coins won, and the server record id once
 * synchronised.
 */
public class LevelData implements LevelInfo {
	private String objectId;
	private Integer level;
	private Integer score;
	private Integer starNum;
	/**
	 * The coin count is not part of LevelRecord, so it is reachable only through LevelData itself.
	 */
	private Integer coin;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Integer getStarNum() {
		return starNum;
	}

	public void setStarNum(Integer starNum) {
		this.starNum = starNum;
	}

	public Integer getCoin() {
		return coin;
	}

	public void setCoin(Integer coin) {
		this.coin = coin;
	}
}
