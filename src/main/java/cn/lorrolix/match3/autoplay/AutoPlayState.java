/*
 * Shares auto-play settings as static fields read by the auto-play handlers. levels and
 * resultStore start null, so they must be assigned before an auto-played level ends, unless
 * testMode is on, in which case levels is not read.
 */
package cn.lorrolix.match3.autoplay;

import cn.lorrolix.match3.GameConstants;

import java.util.List;

	public class AutoPlayState{
		/** 决定是否开启自动游戏功能 */
		public static boolean autoPlayEnabled = false;
		public static List<Integer> levels;
		public static String testLabel = "";
		public static int maxMoves = 100;
		public static AutoPlayResultStore resultStore;
		
		public static boolean autoPlayLoop = false;
		
		/** 测试模式 */
		public static boolean testMode = false;
		
		public final static String fullMovesKeyPrefix = GameConstants.appName+"_autoplay_result_full_moves_";
		public final static String threeMovesKeyPrefix = GameConstants.appName+"_autoplay_result_three_moves_";
	}
