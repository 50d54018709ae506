package cn.lorrolix.match3.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.lorrolix.common.socialize.entity.SocializeUser;

import cn.lorrolix.match3.core.entity.GameState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/** Lives, stars and level coins, kept by GameDataStore in the Android preferences. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LevelRulesTest {
	private static final long MINUTE = 60 * 1000L;

	@Before
	public void setUp() {
		final Context context = RuntimeEnvironment.getApplication();
		// Only the preferences of the libGDX application are used here.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> method.getName().equals("getPreferences")
						? new AndroidPreferences(context.getSharedPreferences((String) args[0], Context.MODE_PRIVATE)) : null);
	}

	@Test
	public void aLifeComesBackEvery15MinutesUpTo5AndALevelCostsOne() {
		GameDataStore store = GameDataStore.getInstance();
		store.refreshLives();
		store.setLives(5);
		store.consumeLives(1);
		assertEquals(4, store.getLives());
		assertTrue(System.currentTimeMillis() - store.getLastLostLifeTime() < MINUTE);

		store.setLives(2);
		store.saveLastLostLifeTime(System.currentTimeMillis() - 31 * MINUTE);
		store.refreshLives();
		assertEquals(4, store.getLives());

		store.saveLastLostLifeTime(System.currentTimeMillis() - 14 * MINUTE);
		store.refreshLives();
		assertEquals(4, store.getLives());

		store.saveLastLostLifeTime(System.currentTimeMillis() - 60 * MINUTE);
		store.refreshLives();
		assertEquals(5, store.getLives());
	}

	@Test
	public void starsComeFromTheScoreAndAFirstWinGivesMoreCoinsThanARepeat() {
		int[] scores = { 500, 1000, 2000 };
		assertEquals(1, LevelJudge.getStarRating(900, scores));
		assertEquals(2, LevelJudge.getStarRating(1000, scores));
		assertEquals(3, LevelJudge.getStarRating(2000, scores));

		GameState state = GameDataStore.getInstance().getGameState();
		SocializeUser user = state.getUser();
		user.setPassLevel(5);
		GameDataStore.getInstance().saveGameState(state);
		assertEquals(10, LevelJudge.getRewardCount(6, 3));
		assertEquals(2, LevelJudge.getRewardCount(5, 3));
	}
}
