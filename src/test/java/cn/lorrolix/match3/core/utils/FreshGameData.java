/*
 * Sets Gdx.app to a dynamic proxy that answers only getPreferences, with AndroidPreferences over
 * the application's SharedPreferences of the requested name, and returns null for every other
 * call. It then clears GameDataStore's private static _instance by reflection.
 */
package cn.lorrolix.match3.core.utils;

import android.content.Context;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/** For tests without the device: Gdx.app serves the app's real preferences, and GameDataStore starts anew. */
public class FreshGameData {

	public static void install() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		// The handler looks at the method name alone; args[0] is the preferences name passed to
		// getPreferences.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> method.getName().equals("getPreferences")
						? new AndroidPreferences(context.getSharedPreferences((String) args[0], Context.MODE_PRIVATE)) : null);
		Field store = GameDataStore.class.getDeclaredField("_instance");
		store.setAccessible(true);
		// A static field ignores the target, so null is passed as the object.
		store.set(null, null);
	}
}
