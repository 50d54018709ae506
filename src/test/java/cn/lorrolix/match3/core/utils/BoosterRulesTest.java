package cn.lorrolix.match3.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.enums.BoosterType;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/** The in-level boosters: unlocked by progress, 2 of each given once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BoosterRulesTest {

	@Before
	public void setUp() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> method.getName().equals("getPreferences")
						? new AndroidPreferences(context.getSharedPreferences((String) args[0], Context.MODE_PRIVATE)) : null);
		Field f = GameDataStore.class.getDeclaredField("_instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void theVerticalUnlocksAtLevel7TheHorizontalAt11AndEachStartsWithTwoOnce() {
		GameDataStore store = GameDataStore.getInstance();
		passed(5);
		assertFalse(store.isBoosterUnlocked(BoosterType.boosterVertical));
		passed(6);
		assertTrue(store.isBoosterUnlocked(BoosterType.boosterVertical));
		assertFalse(store.isBoosterUnlocked(BoosterType.boosterHorizontal));
		passed(10);
		assertTrue(store.isBoosterUnlocked(BoosterType.boosterHorizontal));

		store.initBoosters();
		assertEquals(2, store.getBoosterCount(BoosterType.boosterHorizontal));
		store.saveBoosterCount(BoosterType.boosterHorizontal, 0);
		store.initBoosters();
		assertEquals(0, store.getBoosterCount(BoosterType.boosterHorizontal));
	}

	private static void passed(int level) {
		GameState state = GameDataStore.getInstance().getGameState();
		state.getUser().setPassLevel(level);
		GameDataStore.getInstance().saveGameState(state);
	}
}
