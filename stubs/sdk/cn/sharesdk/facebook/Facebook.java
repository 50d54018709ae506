// Stand-in for ShareSDK Facebook platform: its platform name.
package cn.sharesdk.facebook;

public class Facebook {
	public static final String NAME = "Facebook";

	private Facebook() {
	}
}
