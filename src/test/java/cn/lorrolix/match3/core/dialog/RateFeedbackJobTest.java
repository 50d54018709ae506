/*
 * Adds a RateDialog to the menu stage twice. Two stars open the feedback form, and text typed
 * there and submitted arrives on the server as one Review row with that content and locale "en".
 * Five stars instead start an ACTION_VIEW activity whose data is the gp_url config property, read
 * through Robolectric's shadow of the activity.
 */
package cn.lorrolix.match3.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.lorrolix.match3.screens.MenuScreen;

import com.lorrolix.chickenbubble.GameTest;
import com.lorrolix.common.utils.ConfigManager;

import org.junit.Test;

/** 1-3 stars open the feedback, whose text reaches the server's review table; 4-5 stars open the store address. */
public class RateFeedbackJobTest extends GameTest {

	@Test
	public void lowRatingSendsFeedbackAndHighRatingOpensTheStore() throws Exception {
		MenuScreen menu = (MenuScreen) startUntilMenu();
		menu.getStage().addActor(new RateDialog()); // as the level 13 start opens it
		frames(20);
		device.tap("starOff2");
		frames(60);
		assertNotNull(actor("submit"));
		device.tap("textGroup");
		// A frame lets the text input open before typing, and a few frames afterwards let the
		// typed text reach the dialog.
		frames(2);
		device.type("more levels");
		frames(5);
		device.tap("submit");
		// Polls until exactly one review row exists, so the content read below comes from this
		// submit.
		waitFor("the review on the server", () -> device.server.rows("Review").size() == 1);
		assertEquals("more levels", device.server.rows("Review").get(0).get("content").getAsString());
		assertEquals("en", device.server.rows("Review").get(0).get("locale").getAsString());

		menu.getStage().addActor(new RateDialog());
		frames(20);
		device.tap("starOff5");
		frames(30);
		Intent view = shadowOf(device.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(ConfigManager.getInstance().getProperty("gp_url"), view.getDataString());
	}

	private Object startUntilMenu() throws Exception {
		startUntil(MenuScreen.class);
		return device.currentScreen();
	}
}
