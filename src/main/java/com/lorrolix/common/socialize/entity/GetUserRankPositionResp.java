package com.lorrolix.common.socialize.entity;

/**
 * A player's rank: the pass level and score it was asked for, and the position (count).
 */
public class GetUserRankPositionResp {
	private int passLevel;
	private int score;
	private int count;

	public int getPassLevel() {
		return passLevel;
	}

	public void setPassLevel(int passLevel) {
		this.passLevel = passLevel;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
