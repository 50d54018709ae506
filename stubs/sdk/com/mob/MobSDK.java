// Stand-in for MobSDK (ShareSDK core): initialisation, which does nothing locally.
package com.mob;

import android.content.Context;

public class MobSDK {
	private MobSDK() {
	}

	public static void init(Context context) {
	}
}
