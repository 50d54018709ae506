/*
 * Holds app-wide values as public static fields: the app name, which also serves as a log tag, the
 * event identifiers for statistics, the names and extensions used for screenshots and shared
 * images, and a quality value for shared images. The fields are not final, so any assignment at
 * run time changes the value seen by every reader.
 */
package cn.lorrolix.match3;

/**
 * 游戏常量
 */
public class GameConstants {

	/** 应用名字 */
	public static String appName = "ChickenBubble";
	
	/** 关卡通关事件 */
	public static String passLevelEvent = "pass_level";
	/** 积分排名事件 */
	public static String scoreRankEvent = "score_rank";
	/** 游戏自动分享图片名 */
	public static String autoShareImage = "autoShare.png";
	/** 原始截屏名 */
	public static String orgScreenShotName = "orgScreenShot";
	/** 截屏图片名 */
	public static String screenShotName = "screenShot";
	/** png图片扩展名 */
	public static String pngExtension = ".png";
	/** jpg图片扩展名 */
	public static String jpgExtension = ".jpg";
	/**
	 * Quality number for shared images, kept beside the image names and extensions it goes with;
	 * its scale is set by whatever encoder reads it.
	 */
	public static int shareImageQuality = 80;
	
	//统计事件常量定义
	/** 点击连接事件标识 */
	public static String clickConnectEvent = "click_connect";
	/** 点击连接成功事件标识 */
	public static String clickConnectSuccEvent = "click_connect_succ";
	/** 点击推荐提醒事件标识 */
	public static String clickRecommendReminderEvent = "click_recommend_reminder";
	/** 点击推荐图片事件 */
	public static String clickRecommendImageEvent = "click_recommend_image";
	/** 点击评级图片 */
	public static String clickRateImageEvent = "click_rate_image";
	/** 点击排行榜事件标识 */
	public static String clickLeaderboardEvent = "click_leaderboard";
	/** 点击商店事件 */
	public static String clickShopEvent = "click_shop";
	/**点击信息事件 */
	public static String clickMessageEvent = "click_message";
	/**点击聊天事件 */
	public static String clickChatEvent = "click_chat";
	/**进入聊天事件 */
	public static String gotoChatEvent = "goto_chat";
	/** 点击广告事件标识 */
	public static String clickAdEvent = "click_ad";
	/** 点击广告成功事件标识 */
	public static String clickAdSuccEvent = "click_ad_succ";
	/** 点击评级事件标识 */
	public static String clickRateEvent = "click_rate";
	/** 点击分享事件标识 */
	public static String clickShareEvent = "click_share";
	/** 点击分享成功事件标识 */
	public static String clickShareSuccEvent = "click_share_succ";
}
