package com.lorrolix.common.utils;

import com.badlogic.gdx.math.MathUtils;
import com.google.gson.Gson;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.AdGame;
import com.lorrolix.common.spine.data.OnlineConfigAsset;

/**
 * House ads from the online config (the OnlineConfigAsset loaded under onlineConfigName). Its keys
 * fullAdGames (ads filling a loading screen) and remindAdGames (the badge on the map) each hold a
 * JSON array of AdGame, e.g.
 * fullAdGames=[{"imageName":"ad1.png","imageUrl":"http://...","downloadUrl":"market://...","width":720,"height":1280}]
 */
public class AdGameUtil {
	public static String onlineConfigName = "online.properties";

	/** A random full-screen ad, or null when there is none. */
	public static AdGame getRandomFullAdGame() {
		return random("fullAdGames");
	}

	/** A random reminder ad, or null when there is none. */
	public static AdGame getRandomRemindAdGame() {
		return random("remindAdGames");
	}

	private static AdGame random(String key) {
		OnlineConfigAsset config = LorroLix.resourceUtils.get(onlineConfigName, OnlineConfigAsset.class);
		if (config == null || !TextUtils.isNotBlank(config.getProperties().getProperty(key))) {
			return null;
		}
		AdGame[] games = new Gson().fromJson(config.getProperties().getProperty(key), AdGame[].class);
		return games == null || games.length == 0 ? null : games[MathUtils.random(games.length - 1)];
	}
}
