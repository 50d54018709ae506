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
	 * Fields hold null, false or 0 until set. No setter checks its value, so coins or energy may
	 * go negative.
	 */
	private SocializeUser user;
	private String nickname;
	private boolean online;
	private int coins;
	private int energy;
	private boolean vip;
	private long lastLoginTime;
	private long lastPlayTime;
	private long lastSyncTime;
	/**
	 * Starts empty and is returned live. A booster with no entry reads as null, so unboxing it to
	 * int throws.
	 */
	private Map<BoosterType,Integer> boosterCounts = new HashMap<BoosterType, Integer>();
	public SocializeUser getUser() {
		return user;
	}
	public void setEnergy(int energy) {
		this.energy = energy;
	}
	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	public void setUser(SocializeUser user) {
		this.user = user;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setOnline(boolean online) {
		this.online = online;
	}
	public void setCoins(int coins) {
		this.coins = coins;
	}
	public void setLastPlayTime(long lastPlayTime) {
		this.lastPlayTime = lastPlayTime;
	}
	public void setVip(boolean vip) {
		this.vip = vip;
	}
	public boolean isOnline() {
		return online;
	}
	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}
	public boolean isVip() {
		return vip;
	}
	public int getEnergy() {
		return energy;
	}
	public int getCoins() {
		return coins;
	}
	public long getLastLoginTime() {
		return lastLoginTime;
	}
	public long getLastPlayTime() {
		return lastPlayTime;
	}
	public String getNickname() {
		return nickname;
	}
	public Map<BoosterType, Integer> getBoosterCounts() {
		return boosterCounts;
	}
}
