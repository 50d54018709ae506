// Stand-in for ShareSDK: the platform's stored account (empty until authorize).
package cn.sharesdk.framework;

public class PlatformDb {
	private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;

	private String userId;
	private String userName;
	private long expiresTime;

	PlatformDb() {
	}

	synchronized void signIn(String name) {
		userId = "local-" + name;
		userName = name;
		expiresTime = System.currentTimeMillis() + ONE_DAY_MILLIS;
	}

	synchronized void clear() {
		userId = null;
		userName = null;
		expiresTime = 0;
	}

	public synchronized String getUserId() {
		return userId;
	}

	public synchronized String getUserName() {
		return userName;
	}

	// "0" or "1" when known; a local account has no gender, so null.
	public String getUserGender() {
		return null;
	}

	// A local account has no icon.
	public String getUserIcon() {
		return null;
	}

	public synchronized long getExpiresTime() {
		return expiresTime;
	}
}
