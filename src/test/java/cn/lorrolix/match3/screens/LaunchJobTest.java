package cn.lorrolix.match3.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.enums.BoosterType;
import cn.lorrolix.match3.core.utils.GameDataStore;

import com.lorrolix.chickenbubble.GameTest;
import com.lorrolix.common.LorroLix;

import org.junit.Test;

/** Logo, loading, boosters given once, old preferences migrated once, the saved sign-in retried at the next start. */
public class LaunchJobTest extends GameTest {

	@Test
	public void firstStartGivesBoostersAndMigratesOnceAndTheNextStartSignsInAgainOntoTheMap() throws Exception {
		startUntil(LogoScreen.class);
		frameUntil(LoadingScreen.class);
		frameUntil(MenuScreen.class);
		for (BoosterType t : BoosterType.values()) assertEquals(2, GameDataStore.getInstance().getBoosterCount(t));
		assertTrue(GameDataStore.getInstance().getFlag("isNew"));

		device.tap("connect");
		frames(20);
		device.tap("facebook");
		waitFor("the map", () -> device.currentScreen() instanceof LevelMapScreen);
		GameDataStore.getInstance().saveBoosterCount(BoosterType.values()[0], 0);

		// the app starts again on the same device: the saved platform signs in again, so the map follows the loading
		stopServer();
		forgetSingletons();
		startUntil(LogoScreen.class);
		waitFor("the map", () -> device.currentScreen() instanceof LevelMapScreen);
		assertTrue(LorroLix.loginHandler.isLoggedIn());
		assertEquals(1, device.server.rows("User").size());
		assertEquals(0, GameDataStore.getInstance().getBoosterCount(BoosterType.values()[0]));
	}
}
