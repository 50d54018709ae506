package cn.lorrolix.match3.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.google.gson.JsonObject;
import com.lorrolix.chickenbubble.GameTest;

import org.junit.Test;

import java.lang.reflect.Field;

/** The login button when signed out; pages of 20 sorted by level then score, the own row and rank when signed in, loading more. */
public class LeaderboardJobTest extends GameTest {

	@Test
	public void loginLeadsToSignInThenPagesOfTwentyInOrderWithTheOwnRankAndLoadsMore() throws Exception {
		startUntil(MenuScreen.class);
		for (int i = 1; i <= 25; i++) {
			JsonObject u = new JsonObject();
			u.addProperty("objectId", "u" + i);
			u.addProperty("channalUserId", "c" + i);
			u.addProperty("displayName", "P" + i);
			u.addProperty("passLevel", 1 + i % 5);
			u.addProperty("score", i * 10);
			synchronized (device.server) {
				device.server.rows("User").add(u);
			}
		}
		device.tap("play");
		frameUntil(LevelMapScreen.class);
		frames(60);
		device.tap("leaderboard");
		frameUntil(LeaderboardScreen.class);
		frames(10);
		device.tap("login"); // signed out: the login button leads to the menu's login choice
		frameUntil(MenuScreen.class);
		frames(20);
		device.tap("facebook");
		waitFor("the map", () -> device.currentScreen() instanceof LevelMapScreen);
		frames(60);
		device.tap("leaderboard");
		LeaderboardScreen screen = (LeaderboardScreen) frameUntil(LeaderboardScreen.class);
		Table rows = (Table) field(screen, "rowTable");
		waitFor("the first page", () -> rows.getChildren().size == 20);
		assertEquals("P24", name(rows, 0)); // level 5, score 240
		assertEquals("P19", name(rows, 1)); // level 5, score 190
		assertEquals("P1", name(rows, 19)); // level 2, score 10: the levels 1 and 0 come on the next page
		waitFor("the own rank", () -> "26".equals(((Label) ((Group) field(screen, "myInfoGroup")).findActor("rankLabel")).getText().toString()));
		assertNull(actor("login"));

		device.tap("loadingMore");
		waitFor("the second page", () -> rows.getChildren().size == 26);
	}

	private static String name(Table rows, int i) {
		return ((Label) ((Group) rows.getChildren().get(i)).findActor("nameLabel")).getText().toString();
	}

	private static Object field(Object o, String name) {
		try {
			Field f = LeaderboardScreen.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
