// Stand-in for Umeng Push: registration succeeds at once with a local device token.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private final Context context;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static PushAgent getInstance(Context context) {
		return new PushAgent(context);
	}

	public void setDebugMode(boolean debug) {
	}

	public void register(IUmengRegisterCallback callback) {
		callback.onSuccess("local-" + context.getPackageName());
	}
}
