package cn.lorrolix.match3.core.entity;

/**
 * Mutable per-level tally. targetPair is kept by reference, so later changes to its progress show
 * here.
 */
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
	
	public int getMoves() {
		return moves;
	}
	public void setMoves(int moves) {
		this.moves = moves;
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
	public int getStars() {
		return stars;
	}
	public void setStars(int stars) {
		this.stars = stars;
	}
	public int getTargetCount() {
		return targetCount;
	}
	public void setTargetCount(int targetCount) {
		this.targetCount = targetCount;
	}
	public int getBonus() {
		return bonus;
	}
	public void setBonus(int bonus) {
		this.bonus = bonus;
	}
	public TargetPair getTargetPair() {
		return targetPair;
	}
	
	/**
	 * Adds to the running total. A negative value lowers it, and nothing caps the sum.
	 */
	public void addScore(int score){
		this.score += score;
	}
}
