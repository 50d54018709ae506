/*
 * Taps share on the menu, then signs in and shares a photo from the profile, unwrapping each
 * chooser intent that Robolectric records into its send intent. The text share must carry the
 * configured gp_url, and the image share must carry a readable content URI with a fixed file name.
 */
package cn.lorrolix.match3.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.lorrolix.chickenbubble.GameTest;
import com.lorrolix.common.utils.ConfigManager;

import org.junit.Test;

import java.io.InputStream;

/** The menu's text share and the profile's watermarked screenshot share reach the Android share sheet. */
public class ShareJobTest extends GameTest {

	@Test
	public void menuTextShareAndProfileScreenshotShareOpenTheShareSheet() throws Exception {
		startUntil(MenuScreen.class);
		device.tap("share");
		Intent send = sent(shadowOf(device.activity).getNextStartedActivity());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(ConfigManager.getInstance().getProperty("gp_url")));

		signInWithFacebook();
		device.tap("setting");
		frames(20);
		device.tap("profile");
		frames(20);
		device.tap("photo");
		frames(20);
		device.tap("share");
		send = sent(shadowOf(device.activity).getNextStartedActivity());
		assertEquals("image/*", send.getType());
		// a content URI, which the receiving app may read; a file URI throws on Android 7 and later
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", image.getScheme());
		assertEquals("ChickenBubble_shareimage.jpg", image.getLastPathSegment());
		// Reading one byte through the content resolver shows that the URI leads to real data.
		try (InputStream in = device.activity.getContentResolver().openInputStream(image)) {
			assertTrue(in.read() >= 0);
		}
	}

	/**
	 * Both shares go through a chooser; this asserts the chooser and ACTION_SEND actions and
	 * returns the send intent held in EXTRA_INTENT.
	 */
	private static Intent sent(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}
}
