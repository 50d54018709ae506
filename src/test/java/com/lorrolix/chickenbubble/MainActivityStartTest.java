package com.lorrolix.chickenbubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.screens.LevelMapScreen;
import cn.lorrolix.match3.screens.LogoScreen;
import cn.lorrolix.match3.screens.MenuScreen;

import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.LorroLix;
import com.lorrolix.device.Device;
import com.lorrolix.device.ShadowAndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityStartTest {
	private Device device;

	private Object frameUntil(Class<?> screen) {
		for (int i = 0; i < 1000 && !screen.isInstance(device.currentScreen()); i++) device.frame();
		return device.currentScreen();
	}

	@Test
	public void startsOnTheLogoThenTheMenuWhosePlayOpensTheMap() throws Exception {
		device = new Device(new PrintStream(new ByteArrayOutputStream(), true));
		device.start(MainActivity.class);
		assertTrue(String.valueOf(device.currentScreen()), device.currentScreen() instanceof LogoScreen);
		assertEquals(device.serverUrl + "User", LorroLix.config.getUrl("URL_USER"));
		assertFalse(CommonConstants.isOfflineMode);

		assertTrue(frameUntil(MenuScreen.class) instanceof MenuScreen);
		device.tap("play");
		assertTrue(frameUntil(LevelMapScreen.class) instanceof LevelMapScreen);
	}
}
