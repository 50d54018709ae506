package cn.lorrolix.match3.core.entity;

import cn.lorrolix.match3.core.enums.BoosterType;

import com.lorrolix.common.socialize.entity.SocializeUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏中保存的所有数据
 *
 */
public class GameState {
	/**
	 * Fields hold null, false or 0 until set. No setter checks its value, so lives may go
	 * negative.
	 */
	private SocializeUser user;
	private String language;
	private boolean loggedIn;
	private int comment;
	private int lives;
	private boolean initLives;
	private long lastLostLifeTime;
	private long lastPlayTime;
	private long lastLotteryTime;
	private int playCount;
	/**
	 * Starts empty and is returned live. A booster with no entry reads as null, so unboxing it to
	 * int throws.
	 */
	private Map<BoosterType,Integer> boosterCounts = new HashMap<BoosterType, Integer>();
	public SocializeUser getUser() {
		return user;
	}
	public void setLives(int lives) {
		this.lives = lives;
	}
	public void setLastLostLifeTime(long lastLostLifeTime) {
		this.lastLostLifeTime = lastLostLifeTime;
	}
	public void setUser(SocializeUser user) {
		this.user = user;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
	public void setComment(int comment) {
		this.comment = comment;
	}
	public void setLastPlayTime(long lastPlayTime) {
		this.lastPlayTime = lastPlayTime;
	}
	public void setInitLives(boolean initLives) {
		this.initLives = initLives;
	}
	public boolean isLoggedIn() {
		return loggedIn;
	}
	public void setLastLotteryTime(long lastLotteryTime) {
		this.lastLotteryTime = lastLotteryTime;
	}
	public boolean isInitLives() {
		return initLives;
	}
	public int getLives() {
		return lives;
	}
	public int getComment() {
		return comment;
	}
	public long getLastLostLifeTime() {
		return lastLostLifeTime;
	}
	public long getLastPlayTime() {
		return lastPlayTime;
	}
	public String getLanguage() {
		return language;
	}
	public Map<BoosterType, Integer> getBoosterCounts() {
		return boosterCounts;
	}
	public Map<BoosterType, Integer> getBoosters() {
		return boosterCounts;
	}
	/**
	 * The saved locale is the saved language code, e.g. "en" or "zh".
	 */
	public String getLocale() {
		return language;
	}
	/**
	 * Whether the rate dialog was shown is kept as the saved "comment" value.
	 */
	public int getRateShown() {
		return comment;
	}
	public void setRateShown(int rateShown) {
		this.comment = rateShown;
	}
	public int getPlayCount() {
		return playCount;
	}
	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}
	/**
	 * The user is returned live: progress, coins and boosters written to it are saved with
	 * the state.
	 */
	public SocializeUser getProgress() {
		return user;
	}
	public SocializeUser toSocializeUser() {
		return user;
	}
	public void setSocializeUser(SocializeUser user) {
		this.user = user;
	}
}
