package com.lorrolix.device;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * STAND-IN for the device's EGL: a Robolectric shadow whose checkGL20() answers true, because
 * EGL cannot load on a JVM. Needs @Config(instrumentedPackages = "com.badlogic.gdx.backends.android").
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
