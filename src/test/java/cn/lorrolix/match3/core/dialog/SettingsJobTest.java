/*
 * Opens settings from the map and checks that the version label matches the installed package's
 * versionName. Each toggle must write its flag at once into the ChickenBubble_gameSetting
 * preferences; the defaults passed to getBoolean are the opposite of the expected value, so a
 * missing key fails. Exit returns to the menu, where openSettings reopens settings without
 * restarting. Connect while signed out then brings the menu up with the google login choice.
 */
package cn.lorrolix.match3.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.screens.LevelMapScreen;
import cn.lorrolix.match3.screens.MenuScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.chickenbubble.GameTest;
import com.lorrolix.common.CommonConstants;

import org.junit.Test;

/** Music and sound toggles saved, the version label, connect and exit go to the menu. */
public class SettingsJobTest extends GameTest {

	@Test
	public void togglesAreSavedVersionShowsExitAndConnectGoToTheMenu() throws Exception {
		openSettings();
		String version = device.activity.getPackageManager().getPackageInfo(device.activity.getPackageName(), 0).versionName;
		assertEquals("Version " + version, ((Label) actor("version")).getText().toString());

		Preferences prefs = Gdx.app.getPreferences("ChickenBubble_gameSetting");
		device.tap("musicOn");
		device.tap("soundOn");
		assertFalse(prefs.getBoolean(CommonConstants.musicOnKey, true));
		assertFalse(prefs.getBoolean(CommonConstants.soundOnKey, true));
		device.tap("musicOff");
		device.tap("soundOff");
		assertTrue(prefs.getBoolean(CommonConstants.musicOnKey, false));
		assertTrue(prefs.getBoolean(CommonConstants.soundOnKey, false));

		device.tap("exit");
		frameUntil(MenuScreen.class);
		openSettings();
		device.tap("connect"); // signed out: the menu opens with the login choice
		frameUntil(MenuScreen.class);
		frames(20);
		assertNotNull(actor("google"));
	}

	private void openSettings() throws Exception {
		// Starts the app only on the first call; the second call goes on from the menu the device
		// is already showing.
		if (device == null) startUntil(MenuScreen.class);
		device.tap("play");
		frameUntil(LevelMapScreen.class);
		frames(60);
		device.tap("setting");
		frames(20);
	}
}
