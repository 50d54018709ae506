/*
 * Taps the menu's privacy entry and checks the view intent that Robolectric records as the next
 * started activity.
 */
package cn.lorrolix.match3.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorrolix.chickenbubble.GameTest;

import org.junit.Test;

/** The menu's privacy link opens its address through the backend (Gdx.net.openURI). */
public class PrivacyJobTest extends GameTest {

	@Test
	public void privacyOpensThePolicyAddress() throws Exception {
		startUntil(MenuScreen.class);
		device.tap("privacy");
		// This is null if the tap started no activity.
		Intent view = shadowOf(device.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://privacy.example/privacy/app/privacy_policy.html", view.getDataString());
	}
}
