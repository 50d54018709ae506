/*
 * Process-wide settings for the shared game framework: design resolution, feature switches, asset
 * folder paths, preference keys and time spans. Every field is a public, non-final static, so any
 * code can change it at runtime. MainActivity overwrites prefsPrefix with the game name during
 * onCreate.
 */
package com.lorrolix.common;

/**
 * These are plain mutable statics. A value copied into a static final elsewhere, such as
 * LatelyChatStore's preferences name, stays fixed at whatever this field held when that class was
 * first loaded.
 */
public class CommonConstants {
    /** 设计宽度 */
    public static float designWidth = 720;
    /** 设计高度 */
    public static float designHeight = 1280;

    /** 是否调试模式 */
    public static boolean isDebug = false;

    /** 是否测试模式 */
    public static boolean isTestMode = false;

    /** 是否离线模式 */
    public static boolean isOfflineMode = false;

    /** 图片是否从图集加载 */
    public static boolean useTextureAtlases = true;

    /** 粒子是否使用共享图集 */
    public static boolean useParticleAtlas = true;

    /** Spine是否加载为SpineAssetHd */
    public static boolean useSpineAssetHd = true;

    /** 是否开启推送控制器 */
    public static boolean enablePush = true;

    /** 关卡是否由XmlLevelDataReader读取 */
    public static boolean useXmlLevelReader = true;

    /** 是否显示调试信息 */
    public static boolean showDebugInfo = false;

    /** 是否跳过新手引导 */
    public static boolean skipTutorial = false;

    /** 是否强制更新 */
    public static boolean forceUpdate = false;

    /** 图片文件地址 */
    public static String imagePath = "image/";

    /** 声音文件地址 */
    public static String soundPath = "sound/";

    /** 音乐文件地址 */
    public static String musicPath = "music/";

    /** 文件根目录 */
    public static String rootPath = "";

    /** 粒子文件地址 */
    public static String particlePath = "particle/";

    /** 文字文件地址 */
    public static String stringsPath = "values/strings";

    /** 骨骼动画文件地址 */
    public static String spinePath = "spine/";

    /** 动作文件路径 */
    public static String actionPath = "action/";

    /** 动画文件地址 */
    public static String animationPath = "animation/";

    /** 游戏唯一前缀 */
    public static String assetPrefix = "";

    /** 多语言名称 */
    public static String stringsFilePath = "values/strings";

    /** prefs 的名称前缀,用来区分多游戏 */
    public static String prefsPrefix = "";

    /** prefs 中控制声音的key */
    public static String soundOnKey = "soundOn";
    /** prefs 中控制音乐的key */
    public static String musicOnKey = "musicOn";
    /** 一天的毫秒数 */
    public static long dayMillis = 86400000L;
    /** 半小时毫秒数 */
    public static long halfHourMillis = 1800000L;

    /**
     * Minimum watch time of 10 × 1000 = 10000 ms. VungleAdHandler.onAdEnd counts an incomplete
     * video watched at least this long as a success.
     */
    public static int minWatchMillis = 10 * 1000;//10秒

    public static int maxRetries = 10;

}
