/*
 * Checks that GameDataSync.initIfNew moves the old per-key preferences into the stored game state.
 * Those preferences are coins, lives and booster counts in the settings file, plus one
 * pipe-separated string per level number in the level file. A later start must leave that state
 * alone. Before each test, setUp installs fresh game data and clears the login handler.
 */
package cn.lorrolix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.enums.BoosterType;
import cn.lorrolix.match3.core.utils.FreshGameData;
import cn.lorrolix.match3.core.utils.GameDataStore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorrolix.common.CommonConstants;
import com.lorrolix.common.LorroLix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The one-time move of the old per-key preferences into the game state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GameDataSyncTest {

	@Before
	public void setUp() throws Exception {
		FreshGameData.install();
		LorroLix.loginHandler = null;
	}

	@Test
	public void oldLocalProgressBecomesTheGameStateOnce() {
		Preferences settings = Gdx.app.getPreferences(CommonConstants.prefsPrefix + "_gameSetting");
		settings.putInteger("myCoins", 250);
		settings.putInteger("myLives", 3);
		settings.putInteger(BoosterType.boosterVertical.code, 4);
		settings.flush();
		Preferences levels = Gdx.app.getPreferences(CommonConstants.prefsPrefix + "_gameData");
		// Three level entries: the highest key, 3, is the expected pass level, and 100 + 250 + 150
		// gives the expected score of 500.
		levels.putString("1", "100|3");
		levels.putString("2", "250|2|obj2");
		levels.putString("3", "150|1");
		levels.flush();

		new GameDataSync().initIfNew();

		GameState state = GameDataStore.getInstance().getGameState();
		assertEquals(3, state.getUser().getPassLevel().intValue());
		assertEquals(500, state.getUser().getScore().intValue());
		assertEquals(250, state.getUser().getCoin().intValue());
		assertEquals(3, state.getLives());
		assertEquals(4, state.getBoosters().get(BoosterType.boosterVertical).intValue());
		assertTrue(GameDataStore.getInstance().getFlag("isNew"));
		assertFalse(Gdx.app.getPreferences(CommonConstants.prefsPrefix + "_gameSetting").contains("myCoins"));

		// a second start leaves the migrated state alone
		settings.putInteger("myCoins", 999);
		settings.flush();
		new GameDataSync().initIfNew();
		// Still 250, not 999: the second initIfNew did not read the changed settings value.
		assertEquals(250, GameDataStore.getInstance().getGameState().getUser().getCoin().intValue());
	}
}
