/*
 * Wraps Google Mobile Ads banner and interstitial ads behind the AdsHandler interface. The public
 * show calls do not touch the ad views directly. Instead they post a Message whose "oper" value
 * handleMessage dispatches, so the work runs on the Looper of the thread that built this Handler;
 * in MainActivity that is the UI thread. An interstitial that finished loading without being shown
 * waits in the interstitialAd field. Every show attempt starts a fresh load. The banner view is
 * created on request, and its visibility is toggled later.
 */
package com.lorrolix.common.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.lorrolix.match3.GameConstants;

import com.lorrolix.common.service.AdsHandler;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdmobAdHandler extends Handler implements AdsHandler {
	private Activity activity;
	private String rewardedAdId;
	private String bannerAdId;
	private String interstitialAdId;
	private View bannerAdView;
	/**
	 * Last interstitial loaded for later display. It is set only by a load with show false and
	 * cleared when an ad loads with show true.
	 */
	InterstitialAd interstitialAd;
	
	public AdmobAdHandler(Activity activity,String rewardedId,String bannerAdId, String interstitialAdId) {
		this.rewardedAdId = rewardedId;
		this.activity = activity;
		this.bannerAdId = bannerAdId;
		this.interstitialAdId = interstitialAdId;
		MobileAds.initialize(activity, rewardedId);
		Log.d(GameConstants.appName, "AdsAdmobHandler() - rewardedId=" + rewardedId + ",bannerAdId="+bannerAdId+""+interstitialAdId);
	}
	
	/**加载插屏广告,show为true时加载完成后立即展示，否则留作下次展示*/
	private void loadInterstitialAd2(final boolean show) {
		Log.d(GameConstants.appName, "loadInterstitialAd() - show=" + show);
        // This local shadows the field. The listener shows it directly, and hands it to the field
        // only on a deferred load.
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(interstitialAdId);
        interstitialAd.setAdListener(new AdListener(){
        	@Override
        	public void onAdFailedToLoad(int errorCode) {
        		Log.d(GameConstants.appName, "onAdFailedToLoad() - errorCode="+errorCode);
        		super.onAdFailedToLoad(errorCode);
        	}
        	
            @Override
            public void onAdLoaded() {
    			// With show true the ad is displayed at once, and a second, deferred load starts
    			// so that the next request has one ready.
    			if (show) {
    				AdmobAdHandler.this.interstitialAd = null;
    				interstitialAd.show();
	            	loadInterstitialAd2(false);
    			} else {
    				AdmobAdHandler.this.interstitialAd = interstitialAd;
    			}
            }
        	
            @Override
            public void onAdClosed() {
            	super.onAdClosed();
            }
            
            @Override
            public void onAdLeftApplication() {
            	super.onAdLeftApplication();
            }
            
            @Override
            public void onAdOpened() {
            	super.onAdOpened();
            }
            
        });
        
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
	}
	
	/**展示已加载的插屏广告，并加载下一个*/
	private void handleShowFullScreenAd2( ) {
		Log.d(GameConstants.appName, "handleShowFullScreenAd()");
		
		// If nothing is loaded yet, the request is dropped without showing anything, but a new
		// load still starts below.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
    	loadInterstitialAd2(false);
	}

	/**
	 * Each call creates and loads a new AdView and replaces bannerAdView. Only the most recent
	 * banner is affected by handleShowBannerAd.
	 */
	public View buildBannerAdView() {
		Log.d(GameConstants.appName, "buildBannarAdView() ");
		AdView adView = new com.google.android.gms.ads.AdView(activity);
		adView.setAdUnitId(bannerAdId);
		
		adView.setAdSize(AdSize.BANNER);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		bannerAdView = adView;
		Log.d(GameConstants.appName, "buildBannarAdView() -bannerAdView=" + bannerAdView);
		
		return adView;
	}

	public void handleShowBannerAd(boolean show) {
		Log.d(GameConstants.appName, "handleShowBannarAd() - show="+show);
		if (bannerAdView != null) {
			bannerAdView.setVisibility(show?View.VISIBLE:View.GONE);
		}
	}
	
	@Override
	public void showFullScreenAd() {
		Bundle data = new Bundle();
		// Codes understood by handleMessage: 1 shows the banner, 2 hides it, 3 shows an
		// interstitial, and 4 loads an interstitial without showing it.
		data.putInt("oper", 3);
		Message msg = new Message();
		msg.setData(data);
		sendMessage(msg);
	}
	
	@Override
	public void showBannerAd(boolean show) {
		Bundle data = new Bundle();
		data.putInt("oper", show?1:2);
		Message msg = new Message();
		msg.setData(data);
		sendMessage(msg);
	}
	
	@Override
	public Object getBannerView() {
		return buildBannerAdView();
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int oper = msg.getData().getInt("oper");
		switch (oper) {
		case 1:
			handleShowBannerAd(true);
			break;
		case 2:
			handleShowBannerAd(false);
			break;
		case 3:
			handleShowFullScreenAd2();
			break;
		case 4:
			loadInterstitialAd2(false);
			break;
		}
	}
}
