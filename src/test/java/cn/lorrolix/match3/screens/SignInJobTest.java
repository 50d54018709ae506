package cn.lorrolix.match3.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.utils.GameDataStore;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.chickenbubble.GameTest;
import com.lorrolix.common.LorroLix;

import org.junit.Test;

/** Sign in from the menu (Google, through the device's sign-in answer), sign out from settings -> profile, a failed sign-in. */
public class SignInJobTest extends GameTest {

	@Test
	public void googleSignInOpensTheMapProfileSignsOutAndAFailureShowsItsMessage() throws Exception {
		startUntil(MenuScreen.class);
		device.tap("connect");
		frames(20);
		device.tap("google");
		waitFor("the map", () -> device.currentScreen() instanceof LevelMapScreen);
		assertEquals(LorroLix.LoginPlatform.gpgs, GameDataStore.getInstance().getLoginPlatform());
		assertTrue(LorroLix.loginHandler.isLoggedIn());

		frames(60);
		device.tap("setting");
		frames(20);
		device.tap("profile");
		frames(20);
		device.tap("logout");
		frameUntil(MenuScreen.class);
		frames(20);
		assertFalse(LorroLix.loginHandler.isLoggedIn());
		assertNull(GameDataStore.getInstance().getLoginPlatform()); // the next start does not sign in again
		assertNotNull(actor("connect"));

		device.server.stop(); // the server cannot be reached: the sign-in fails
		device.tap("connect");
		frames(20);
		device.tap("facebook");
		waitFor("the failure message", () -> actor("textLabel") != null);
		assertTrue(device.currentScreen() instanceof MenuScreen);
		assertEquals(LorroLix.localeManager.getString("msg_login_failed"), ((Label) actor("textLabel")).getText().toString());
	}
}
