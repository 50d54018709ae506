/*
 * Decides whether and which full-screen or video ad to show from the level number, and toggles the
 * banner. Most paths first check the user's remove-ad flag from GameDataStore. The platform hooks
 * LorroLix.adsControl (video) and LorroLix.adsDelegate (full-screen, banner) are null-checked
 * before each call, so nothing happens when no ad backend is set.
 */
package cn.lorrolix.util;

import cn.lorrolix.match3.core.utils.GameDataStore;

import com.badlogic.gdx.math.MathUtils;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.Callback;
import com.lorrolix.common.socialize.entity.SocializeUser;

public class AdHelper {
	/**
	 * 按关卡等级决定是否显示广告
	 */
	public static void showInterstitialIfEligible(int currentLevel,boolean needFilter) {
		// Levels 1 to 4 never get an ad. For example, level 120 with needFilter plays a video if
		// one is ready and falls back to an interstitial. Level 30 with needFilter shows one only
		// on a coin flip.
		if (currentLevel > 4 && !isAdRemoved()) {
			if (currentLevel >= 100) {
				if(needFilter){
					if (isVideoAdReady()) {
						showVideoAd();
					} else {
						showInterstitial();
					}
				}else{
					showInterstitial();
				}
			} else if (currentLevel >= 50) {
				showInterstitial();
			} else {// 50关之前
				if(needFilter){
					if(MathUtils.randomBoolean()){
						showInterstitial();
					}
				}else{
					showInterstitial();
				}
			}
		}
	}

	public static void showAd(Callback callback) {
		if (LorroLix.adsControl != null) {
			LorroLix.adsControl.showVideoAd(callback);
		}
	}

	/**
	 * 判断用是否移除广告
	 */
	public static boolean isAdRemoved() {
		SocializeUser user = GameDataStore.getInstance().getGameState().getUser();
		// getRemoveAd is boxed, so the null check avoids an unboxing exception. Only the value 1
		// counts as removed.
		return user.getRemoveAd() != null && user.getRemoveAd() == 1;
	}

	public static void maybeShowInterstitial() {
		// Unlike showInterstitial, this shows the full-screen ad with only a 50% chance.
		if (!isAdRemoved() && LorroLix.adsDelegate != null && MathUtils.randomBoolean()) {
			LorroLix.adsDelegate.showFullScreenAd();
		}
	}

	public static void showVideoAd() {
		if (!isAdRemoved()) {
			showAd(null);
		}
	}

	/* 广告是否准备就绪 */
	public static boolean isVideoAdReady() {
		return LorroLix.adsControl != null && LorroLix.adsControl.isVideoAdReady();
	}

	public static void refreshBannerAd() {
		if (LorroLix.adsDelegate != null) {
			if (isAdRemoved()) {
				LorroLix.adsDelegate.showBannerAd(false);
			} else {
				LorroLix.adsDelegate.showBannerAd(true);
			}
		}
	}
	
	public static void hideBannerAd() {
		if (LorroLix.adsDelegate != null) {
			LorroLix.adsDelegate.showBannerAd(false);
		}
	}

	private static void showInterstitial() {
		if(!isAdRemoved() && LorroLix.adsDelegate!=null){
			LorroLix.adsDelegate.showFullScreenAd();
		}
	}

}
