/*
 * Running state of one level: moves, score, stars, target count, bonus coins, target and level
 * number. Several accessors share one field. getMovesLeft and getRemaining both read moves, which
 * setMoveLimit and updateMoves both write, and getCoins and setCoin use bonus.
 */
package cn.lorrolix.match3.core.entity;

public class LevelProgress {
	//步数
	private int moves;
	//分数
	private int score;
	//星级
	private int stars;
	//目标数量
	private int targetCount;
	//额外奖励分数
	private int bonus;
	//目标
	private TargetPair targetPair;
	//关卡编号
	private int level;
	
	public int getMovesLeft() {
		return moves;
	}
	public int getRemaining() {
		return moves;
	}
	public void setMoveLimit(int moves) {
		this.moves = moves;
	}
	public void updateMoves(int moves) {
		this.moves = moves;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setTargetPair(TargetPair targetPair) {
		this.targetPair = targetPair;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getStarCount() {
		return stars;
	}
	public void setStarNum(int stars) {
		this.stars = stars;
	}
	public int getTargetCount() {
		return targetCount;
	}
	public void setTargetCount(int targetCount) {
		this.targetCount = targetCount;
	}
	public int getCoins() {
		return bonus;
	}
	public void setCoin(int bonus) {
		this.bonus = bonus;
	}
	public TargetPair getTarget() {
		return targetPair;
	}
	public TargetPair getCurrentTarget() {
		return targetPair;
	}
	
	/**
	 * Adds to the running total: score 120 plus 30 gives 150. It does no check for negative values
	 * or overflow.
	 */
	public void addScore(int score){
		this.score += score;
	}
}
