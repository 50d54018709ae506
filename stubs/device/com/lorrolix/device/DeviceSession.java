package com.lorrolix.device;

import com.lorrolix.chickenbubble.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * STAND-IN for a device session: Robolectric hosts the game's MainActivity on the Device stand-in,
 * which reads commands from standard input. Started by DeviceMain; its name keeps it out of the
 * unit tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceSession {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.err;
		Device device = new Device(System.out);
		device.start(MainActivity.class);
		device.run(new BufferedReader(new InputStreamReader(System.in)));
	}
}
