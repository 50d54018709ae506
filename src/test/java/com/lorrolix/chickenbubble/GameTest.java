package com.lorrolix.chickenbubble;

import cn.lorrolix.match3.screens.LevelMapScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.lorrolix.device.Device;
import com.lorrolix.device.ShadowAndroidGraphics;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

/** Base of the tests that run a job from the start: MainActivity on the device stand-in, with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	protected Device device;

	/** The singletons of the game live across tests of one sandbox: each test starts without them. */
	@Before
	public void forgetSingletons() throws Exception {
		String[][] singletons = { { "cn.lorrolix.match3.core.utils.GameDataStore", "_instance" },
				{ "cn.lorrolix.util.LoginSettings", "instance" }, { "com.lorrolix.common.utils.ConfigManager", "instance" },
				{ "com.lorrolix.common.utils.PhaseResourceLoader", "instance" },
				{ "com.lorrolix.common.utils.LanguageManager", "instance" }, { "com.lorrolix.common.utils.SkeletonPools", "instance" } };
		for (String[] s : singletons) {
			Field f = Class.forName(s[0]).getDeclaredField(s[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@After
	public void stopServer() throws Exception {
		if (device != null) device.server.stop();
	}

	/** Starts MainActivity and runs frames until the given screen shows. */
	protected void startUntil(Class<?> screen) throws Exception {
		device = new Device(new PrintStream(new ByteArrayOutputStream(), true));
		device.start(MainActivity.class);
		frameUntil(screen);
	}

	protected Object frameUntil(Class<?> screen) {
		// Assets load on a background thread: on a busy machine 1000 frames may pass before they are in.
		long deadline = System.currentTimeMillis() + 60000;
		for (int i = 0; (i < 1000 || System.currentTimeMillis() < deadline) && !screen.isInstance(device.currentScreen()); i++) device.frame();
		if (!screen.isInstance(device.currentScreen())) throw new AssertionError("no " + screen.getSimpleName() + ": " + device.currentScreen());
		return device.currentScreen();
	}

	protected void frames(int n) {
		for (int i = 0; i < n; i++) device.frame();
	}

	/** Frames at about real speed (the server stand-in answers on other threads) until done holds, for at most 15 s. */
	protected void waitFor(String what, java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 450 && !done.getAsBoolean(); i++) device.waitSeconds(0.03f);
		if (!done.getAsBoolean()) throw new AssertionError("not reached: " + what + " on " + device.currentScreen());
	}

	/** From the menu: the Facebook sign-in, until the map shows and settles. */
	protected void signInWithFacebook() throws InterruptedException {
		device.tap("connect");
		frames(20);
		device.tap("facebook");
		waitFor("the map", () -> device.currentScreen() instanceof LevelMapScreen);
		frames(60);
	}

	/** The topmost visible actor of that name on the current screen's stages, or null. */
	protected Actor actor(String name) {
		Actor found = null;
		for (Stage stage : device.stages().values()) {
			Actor a = Device.find(stage.getRoot(), name);
			if (a != null) found = a;
		}
		return found;
	}
}
