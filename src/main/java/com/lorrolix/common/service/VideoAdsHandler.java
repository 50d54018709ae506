package com.lorrolix.common.service;

import com.lorrolix.common.Callback;

/**
 * Rewarded video ads; the result of a view arrives through the callback.
 */
public interface VideoAdsHandler extends Lifecycle {
	void showVideoAd(Callback callback);

	boolean isVideoAdReady();
}
