package cn.lorrolix.match3.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.lorrolix.match3.core.entity.GameState;

import com.lorrolix.common.LorroLix;
import com.lorrolix.common.service.LoginService;
import com.lorrolix.common.service.ReviewService;
import com.lorrolix.common.socialize.SocializeService;
import com.lorrolix.common.socialize.entity.SocializeUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/** The rules under saving and sync: stored progress never goes down; only a signed-in player's coins and boosters go up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncRulesTest {
	private SocializeUser sent;
	private boolean loggedIn;

	@Before
	public void setUp() throws Exception {
		FreshGameData.install();
		LorroLix.loginHandler = (LoginService) Proxy.newProxyInstance(LoginService.class.getClassLoader(), new Class<?>[] { LoginService.class },
				(proxy, method, args) -> method.getName().equals("isLoggedIn") ? loggedIn : null);
		LorroLix.socialHandler = (ReviewService) Proxy.newProxyInstance(ReviewService.class.getClassLoader(), new Class<?>[] { ReviewService.class },
				(proxy, method, args) -> {
					if (method.getName().equals("updateUser")) sent = (SocializeUser) args[0];
					return null;
				});
	}

	@After
	public void tearDown() {
		LorroLix.loginHandler = null;
		LorroLix.socialHandler = new SocializeService();
	}

	@Test
	public void anOlderUserCannotLowerTheStoredProgress() {
		GameDataStore store = GameDataStore.getInstance();
		GameState state = store.getGameState();
		state.getUser().setPassLevel(12);
		state.getUser().setScore(3000);
		store.saveGameState(state);
		state.getUser().setPassLevel(9);
		state.getUser().setScore(3500);
		store.saveGameState(state);
		assertEquals(12, store.getGameState().getUser().getPassLevel().intValue());
		assertEquals(3500, store.getGameState().getUser().getScore().intValue());
	}

	@Test
	public void onlyASignedInPlayersCoinsAndBoostersAreUploaded() {
		GameDataStore store = GameDataStore.getInstance();
		GameState state = store.getGameState();
		state.getUser().setObjectId("u7");
		state.getUser().setPassLevel(4);
		store.saveGameState(state);
		store.setCoins(75);
		UserUploader.uploadUser();
		assertNull(sent);

		loggedIn = true;
		UserUploader.uploadUser();
		assertEquals("u7", sent.getObjectId());
		assertEquals(75, sent.getCoin().intValue());
		assertEquals(store.getGameState().getUser().getBoosterInfo(), sent.getBoosterInfo());
		assertNull(sent.getPassLevel());
	}
}
