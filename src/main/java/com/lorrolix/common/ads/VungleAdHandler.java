/*
 * Plays Vungle rewarded videos and reports the outcome through a Callback. showVideoAd stores the
 * callback and posts message 5, so playVideoAd runs on this Handler's thread. There playback
 * either starts or fails at once with an error result. The SDK then calls back through the
 * EventListener methods. onAdStart records the start time, and onAdEnd turns completion and
 * elapsed time into a success or failure result for the stored callback. Lifecycle methods pass
 * pause and resume to the SDK and drop listeners on destroy.
 */
package com.lorrolix.common.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.lorrolix.match3.GameConstants;

import com.lorrolix.common.Callback;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.service.VideoAdsHandler;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleAdHandler extends Handler implements VideoAdsHandler, EventListener {
	Activity activity;
	String appId;
	VunglePub vunglePub;
	AdConfig adConfig;
	/**
	 * Set by each showVideoAd and read by both playVideoAd and onAdEnd, so a newer request
	 * replaces the receiver of an earlier one.
	 */
	com.lorrolix.common.Callback callback;
	boolean isViewSuccessful;
	/**
	 * Wall-clock time of the last onAdStart, which onAdEnd uses to measure watch length.
	 */
	long watchStartMillis;
	
	public VungleAdHandler(Activity activity, String appId) {
		this.activity = activity;
		this.appId = appId;
		// Any exception from SDK setup is only logged, so construction completes even when the SDK
		// did not initialise.
		try {
			vunglePub = VunglePub.getInstance();
			vunglePub.init(activity, appId);
			vunglePub.setEventListeners(this);
			adConfig = createAdConfig();
		} catch (Exception e) {
			Log.d(GameConstants.appName, "AdsVungleHandler() - AdsVungleHandler.init error,e=" + e.getMessage());
		}
	}

	private AdConfig createAdConfig() {
		return new AdConfig();
	}

	public void playVideoAd() {
		Log.d(GameConstants.appName, "handleShowVideoAd() - callback=" + callback);

		com.lorrolix.common.Callback.CallbackData cData = new com.lorrolix.common.Callback.CallbackData();
		try {
			// Readiness is checked here, on the handler thread, right before playing. When no ad
			// is playable, the callback gets ad_no_ad_available at once instead of waiting for SDK
			// events.
			if (isVideoAdReady()) {
				isViewSuccessful = false;
				vunglePub.playAd(adConfig);
				Log.d(GameConstants.appName, "handleShowVideoAd() - vunglePub.playAd()....");
			} else {
				if(callback!=null){
					cData.success=false;
					cData.message="ad_no_ad_available";
					callback.onResult(cData);
				}
			}
		} catch (Exception e) {
			if(callback!=null){
				cData.success=false;
				cData.message="ad_watch_failure";
				callback.onResult(cData);
			}
		}
	}

	@Override
	public void showVideoAd(com.lorrolix.common.Callback callback) {
		Log.d(GameConstants.appName, "showVideoAd() - callback=" + callback);
		// Stored before posting, so that playVideoAd and the later onAdEnd see this request's
		// callback.
		this.callback = callback;
		Bundle data = new Bundle();
		data.putInt("oper", 5);
		Message msg = new Message();
		msg.setData(data);
		sendMessage(msg);
	}
	
	@Override
	public void onCreate() {
		Log.d(GameConstants.appName, "AdsVungleHandler.onCreate()");
	}

	@Override
	public void onPause() {
		Log.d(GameConstants.appName, "AdsVungleHandler.onPause()");
		vunglePub.onPause();
	}

	@Override
	public void onResume() {
		Log.d(GameConstants.appName, "AdsVungleHandler.onResume()");
		vunglePub.onResume();
	}

	@Override
	public void onStop() {
		Log.d(GameConstants.appName, "AdsVungleHandler.onStop()");
	}

	@Override
	public void onDestroy() {
		Log.d(GameConstants.appName, "AdsVungleHandler.onDestroy()");
		vunglePub.clearEventListeners();
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int oper = msg.getData().getInt("oper");
		switch (oper) {
		case 5:
			playVideoAd();
			break;
		}
	}
	
	@Override
	public boolean isVideoAdReady() {
		return vunglePub.isAdPlayable();
	}
	
	/**
	 * - wasSuccessfulView是否完整观看<br>
	 * - wasCallToActionClicked即CTA是否被点击<br>
	 * 未完整观看且观看不足10秒时视为未看完
	 */
	@Override
	public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
		Log.d(GameConstants.appName, "onAdEnd() - wasSuccessfulView=" + wasSuccessfulView + ",wasCallToActionClicked="+wasCallToActionClicked);
		this.isViewSuccessful = wasSuccessfulView;
		if (callback != null) {
			com.lorrolix.common.Callback.CallbackData cData = new com.lorrolix.common.Callback.CallbackData();
			long watchTime = System.currentTimeMillis()-watchStartMillis;
			// Either condition is enough. For example, an incomplete view that ends 12000 ms after
			// onAdStart gives 12000 >= 10000 and succeeds, while one that ends after 4000 ms gets
			// ad_not_watch_finished.
			if (isViewSuccessful || watchTime>=CommonConstants.minWatchMillis) {
				cData.success=true;
				cData.message="ad_watch_success";
			} else {
				cData.success=false;
				cData.message="ad_not_watch_finished";
			}
			Log.d(GameConstants.appName, "onAdEnd() - callback, watchTime="+watchTime+",cData=" + cData);
			callback.onResult(cData);
		}
	}

	@Override
	public void onAdPlayableChanged(boolean isAdPlayable) {
		Log.d(GameConstants.appName, "onAdPlayableChanged() - isAdPlayable="+isAdPlayable);
	}

	@Override
	public void onAdStart() {
		Log.d(GameConstants.appName, "");
		watchStartMillis = System.currentTimeMillis();
	}

	@Override
	public void onAdUnavailable(String reason) {
		Log.d(GameConstants.appName, "onAdUnavailable() - reason=" + reason);
	}

	/**
	 * - isCompletedView是否完整观看<br>
	 * - watchedMillis播放时长，单位毫秒<br>
	 * - videoDurationMillis视频时长，单位毫秒<br>
	 */
	@Override
	public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
		Log.d(GameConstants.appName, "onVideoView() - isCompletedView=" + isCompletedView + ",watchedMillis=" + watchedMillis + ",videoDurationMillis=" + videoDurationMillis);
	}

}
