package com.lorrolix.config;

/**
 * Process-wide settings shared by the platform code.
 */
public class GameConfig {
	/** name used as log tag */
	public static String appName = "ChickenBubble";
	/** push device token, set when push registration succeeds */
	public static String deviceToken;
}
