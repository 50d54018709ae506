// Stand-in for ShareSDK: a platform whose authorize() signs in a local account at once.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	// Platform.ACTION_AUTHORIZING in the real SDK.
	private static final int ACTION_AUTHORIZING = 1;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform() {
	}

	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	// The local account name comes from the system property "facebook.account" (default "player").
	public void authorize(String[] permissions) {
		db.signIn(System.getProperty("facebook.account", "player"));
		if (listener != null) {
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		}
	}

	public PlatformDb getDb() {
		return db;
	}

	public void removeAccount(boolean removeCookie) {
		db.clear();
	}
}
