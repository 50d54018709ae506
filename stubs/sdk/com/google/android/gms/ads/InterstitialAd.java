// Stand-in for Google Mobile Ads: an interstitial that never has an ad to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	// AdRequest.ERROR_CODE_NO_FILL in the real SDK.
	private static final int ERROR_CODE_NO_FILL = 3;

	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
		}
	}

	public void show() {
	}

	public boolean isLoaded() {
		return false;
	}
}
