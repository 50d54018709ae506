package cn.lorrolix.match3.core.entity;

public interface LotteryListener {
	/**
	 * Receives the coins of each coin as it lands.
	 */
	void onCoinLanded(int coins);
	/**
	 * Runs once, after the last coin has landed.
	 */
	void onCoinsFinished();
}
