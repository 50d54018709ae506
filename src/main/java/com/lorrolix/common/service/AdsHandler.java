package com.lorrolix.common.service;

/**
 * Interstitial and banner ads.
 */
public interface AdsHandler {
	void showFullScreenAd();

	void showBannerAd(boolean show);

	/** the banner view (an android View on Android) */
	Object getBannerView();
}
