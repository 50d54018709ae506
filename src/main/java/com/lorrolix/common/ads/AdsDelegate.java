/*
 * Single ads entry point that splits work between two providers. Banner and interstitial calls go
 * to the Admob handler. Rewarded video and every lifecycle callback go to the Vungle handler. Both
 * handlers are built in the constructor, so the activity must create this object before asking it
 * for the banner view.
 */
package com.lorrolix.common.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import cn.lorrolix.match3.GameConstants;

import com.lorrolix.common.Callback;
import com.lorrolix.common.service.AdsHandler;
import com.lorrolix.common.service.Lifecycle;
import com.lorrolix.common.service.VideoAdsHandler;

public class AdsDelegate implements AdsHandler, VideoAdsHandler {
	public AdmobAdHandler admobHandler;
	public VungleAdHandler vungleHandler;
	
	public AdsDelegate(Activity activity) {
		admobHandler = new AdmobAdHandler(activity, "", "", "");
		vungleHandler = new VungleAdHandler(activity, "");
	}
	
	/**
	 * Always returns admobHandler, so the null checks in callers matter only if that public field
	 * is reset to null.
	 */
	private AdsHandler getFullScreenDelegate() {
		AdsHandler delegate = admobHandler;
		Log.d(GameConstants.appName, ""+delegate.getClass().getName());
		return delegate;
	}
	
	private VideoAdsHandler getVideoDelegate() {
		return vungleHandler;
	}
	
	public View buildBannerView() {
		AdsHandler handler = getFullScreenDelegate();
		return handler!=null?(View)handler.getBannerView():null;
	}
	
	@Override
    public void showVideoAd(Callback callback) {
		// Unlike the banner methods, the video calls have no null check and need vungleHandler to
		// be set.
		getVideoDelegate().showVideoAd(callback);
    }
    
	@Override
	public void showFullScreenAd() {
		Log.d(GameConstants.appName, "AdsDelegate.showFullScreenAd()");
		AdsHandler handler = getFullScreenDelegate();
		if (handler != null) {
			handler.showFullScreenAd();
		}
	}
	
	@Override
	public void showBannerAd(boolean show) {
		AdsHandler handler = getFullScreenDelegate();
		if (handler != null) {
			handler.showBannerAd(show);;
		}
	}
	
	@Override
	public Object getBannerView() {
		return buildBannerView();
	}
	
	@Override
	public void onCreate() {
		// Lifecycle calls reach the video handler only when it is also a Lifecycle; otherwise they
		// are dropped.
		if (getVideoDelegate() instanceof Lifecycle) {
			getVideoDelegate().onCreate();
		}
	}

	@Override
	public void onPause() {
		if (getVideoDelegate() instanceof Lifecycle) {
			getVideoDelegate().onPause();
		}
	}

	@Override
	public void onResume() {
		if (getVideoDelegate() instanceof Lifecycle) {
			getVideoDelegate().onResume();
		}
	}

	@Override
	public void onStop() {
		if (getVideoDelegate() instanceof Lifecycle) {
			getVideoDelegate().onStop();
		}
	}

	@Override
	public void onDestroy() {
		if (getVideoDelegate() instanceof Lifecycle) {
			getVideoDelegate().onDestroy();
		}
	}
	
	@Override
	public boolean isVideoAdReady() {
		return getVideoDelegate().isVideoAdReady();
	}
	
}
