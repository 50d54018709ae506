// Stand-in for Google Mobile Ads: SDK initialisation, which does nothing locally.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	private MobileAds() {
	}

	public static void initialize(Context context, String appId) {
	}
}
