/*
 * Central registry of platform services. Each handler, helper and configuration object sits in a
 * public static field that platform code fills in and game code reads. Fields without an
 * initialiser stay null until they are assigned, which MainActivity does for most of them in
 * onCreate. resourceUtils and socialHandler start with default instances that MainActivity
 * replaces.
 */
package com.lorrolix.common;

import com.badlogic.gdx.Net;
import com.lorrolix.common.service.AdsHandler;
import com.lorrolix.common.service.BillingService;
import com.lorrolix.common.service.LifecycleHandler;
import com.lorrolix.common.service.LoginService;
import com.lorrolix.common.service.ReviewService;
import com.lorrolix.common.service.ScreenRecorder;
import com.lorrolix.common.service.SocialService;
import com.lorrolix.common.service.Uploader;
import com.lorrolix.common.service.VideoAdsHandler;
import com.lorrolix.common.socialize.SocializeService;
import com.lorrolix.common.utils.FreeFontManager;
import com.lorrolix.common.utils.LocaleManager;
import com.lorrolix.common.utils.ResourceLoader;

/**
 * 组装各个Handler，Helper，Utils到一个类里面
 */
public class LorroLix {
	/** 运行平台 */
	public static Platform platform=Platform.android;

	/** 第三方登录处理器 */
	public static LoginService loginHandler;
	/** 分享处理器 */
	public static Uploader shareHandler;
	/** 支付处理器 */
	public static BillingService billing;
	public static SocialService extraHandler;


	/** 生命周期处理器 */
	public static LifecycleHandler lifecycleHandler;
	/** 广告代理 */
	public static AdsHandler adsDelegate;
	/** 视频广告控制器 */
	public static VideoAdsHandler adsControl;
	/** 平台帮助类 */
	public static ScreenRecorder platformHelper;
	/** 字体帮助类 */
	public static FreeFontManager fontManager;
	/** 资源文件获取类 */
	public static ResourceLoader resourceUtils = new ResourceLoader();
	public static LocaleManager localeManager = new LocaleManager();

	/** 社交处理器 */
	public static ReviewService socialHandler = new SocializeService();
	
	/**
	 * Null until MainActivity.initPlatformUtils stores the decoded server addresses.
	 */
	public static com.lorrolix.common.entity.ServerConfig config;//服务器地址、域名配置信息
	public static Net net;

	public static LoginPlatform loginPlatform = LoginPlatform.facebook;


	public enum Platform{
		android,
		ios,
		china
	}
	
	public enum LoginPlatform{
		facebook,
		gpgs,
		weibo,
		gamecenter
	}
}
