package cn.lorrolix.match3.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorrolix.chickenbubble.GameTest;

import org.junit.Test;

/** Back on the menu opens the quit dialog; resume closes it; quit ends the app. */
public class QuitJobTest extends GameTest {

	@Test
	public void backOpensTheQuitDialogResumeClosesItAndQuitEndsTheApp() throws Exception {
		startUntil(MenuScreen.class);
		device.back();
		frames(20);
		assertNotNull(actor("quit"));
		device.tap("resume");
		frames(30);
		assertNull(actor("quit"));
		assertFalse(device.activity.isFinishing());

		device.back();
		frames(20);
		device.tap("quit");
		frames(5);
		assertTrue(device.activity.isFinishing());
	}
}
