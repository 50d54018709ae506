package com.lorrolix.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.lorrolix.match3.core.entity.GameState;
import cn.lorrolix.match3.core.utils.FreshGameData;
import cn.lorrolix.match3.core.utils.GameDataStore;

import com.lorrolix.common.Callback;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.entity.Review;
import com.lorrolix.common.service.ReviewService;
import com.lorrolix.common.socialize.SocializeUserInfo;
import com.lorrolix.common.socialize.entity.SocializeUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The login chain: Facebook sign-in (the ShareSDK stand-in), server lookup, register or merge,
 * then the caller's callback. The game server is an in-memory ReviewService handed in through
 * LorroLix.socialHandler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SocializeLoginManagerTest {

	/** users by channel user id; unreachable answers every call with a failure */
	static class UserServer implements ReviewService {
		Map<String, SocializeUser> users = new HashMap<String, SocializeUser>();
		boolean reachable = true;

		private void answer(Callback c, boolean success, Object data) {
			Callback.CallbackData d = new Callback.CallbackData();
			d.success = success && reachable;
			d.data = data;
			if (c != null) c.onResult(d);
		}
		public void fetchReviewsBy(String channelUserId, Callback c) { answer(c, true, users.get(channelUserId)); }
		public void submitPost(SocializeUserInfo user, Callback c) {
			users.put(user.getChannalUserId(), (SocializeUser) user);
			answer(c, true, "id-" + users.size());
		}
		public void updateUser(SocializeUserInfo user, Callback c) {
			SocializeUser stored = users.get(user.getChannalUserId());
			if (user.getPassLevel() != null) stored.setPassLevel(user.getPassLevel());
			if (user.getScore() != null) stored.setScore(user.getScore());
			answer(c, true, null);
		}
		public void fetchReviews(int page, int pageSize, Callback c) { answer(c, false, null); }
		public void getUserRankPosition(int passLevel, int score, Callback c) { answer(c, false, null); }
		public void submitReview(Review review, Callback c) { answer(c, false, null); }
	}

	UserServer server = new UserServer();
	SocializeLoginManager manager;
	Callback.CallbackData result;

	@Before
	public void setUp() throws Exception {
		FreshGameData.install();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager = new SocializeLoginManager(activity);
		LorroLix.loginHandler = manager;
		LorroLix.socialHandler = server;
	}

	private Map<?, ?> login(String account) {
		System.setProperty("facebook.account", account);
		manager.setPlatform(LorroLix.LoginPlatform.facebook);
		manager.login(data -> result = data);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(result);
		return (Map<?, ?>) result.data;
	}

	/** saves local progress and answers what is stored (the store never lowers it) */
	private SocializeUser playLocally(int passLevel, int score) {
		GameState state = GameDataStore.getInstance().getGameState();
		state.getUser().setPassLevel(passLevel);
		state.getUser().setScore(score);
		GameDataStore.getInstance().saveGameState(state);
		return GameDataStore.getInstance().getGameState().getUser();
	}

	@Test
	public void aNewUserIsRegisteredWithTheLocalProgress() {
		SocializeUser local = playLocally(6, 900);
		Map<?, ?> params = login("newcomer");

		assertTrue(result.success);
		assertEquals(Boolean.TRUE, params.get("firstLogin"));
		SocializeUser registered = server.users.get("local-newcomer");
		assertEquals(local.getPassLevel(), registered.getPassLevel());
		assertEquals(local.getScore(), registered.getScore());
		assertEquals("id-1", GameDataStore.getInstance().getGameState().getUser().getObjectId());
	}

	@Test
	public void anExistingUserKeepsTheHigherLevelAndScoreOfBothSides() {
		SocializeUser before = playLocally(5, 700);
		int level = before.getPassLevel() + 4, score = before.getScore();
		SocializeUser known = new SocializeUser();
		known.setObjectId("id-known");
		known.setChannalUserId("local-regular");
		known.setPassLevel(level);
		known.setScore(score - 300);
		known.setCoin(0);
		server.users.put("local-regular", known);

		login("regular");

		assertTrue(result.success);
		assertEquals(level, known.getPassLevel().intValue());
		assertEquals(score, known.getScore().intValue());
		SocializeUser local = GameDataStore.getInstance().getGameState().getUser();
		assertEquals(level, local.getPassLevel().intValue());
		assertEquals(score, local.getScore().intValue());
		assertEquals("id-known", local.getObjectId());
	}

	@Test
	public void aFailingStepStopsTheChainAndReportsFailure() {
		server.reachable = false;
		Map<?, ?> params = login("offline");

		assertFalse(result.success);
		assertEquals("Get user Info error, \nplease try again!", result.message);
		assertFalse(params.containsKey("firstLogin"));
		assertTrue(server.users.isEmpty());
	}
}
