package cn.lorrolix.match3.core.entity;

public interface LotteryListener {
	void onStart();
	/**
	 * Receives the index that takes focus at each step.
	 */
	void onStep(int focusIndex);
}
