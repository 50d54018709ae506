package cn.lorrolix.match3.core.dialog;

import static org.junit.Assert.assertEquals;

import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.match3.screens.MenuScreen;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.chickenbubble.GameTest;

import org.junit.Test;

/** Name, level, score and rank from the server; the edited name saved locally and on the server; an empty name kept. */
public class ProfileJobTest extends GameTest {

	@Test
	public void showsTheServerRankAndSavesAnEditedNameButKeepsItForAnEmptyOne() throws Exception {
		startUntil(MenuScreen.class);
		signInWithFacebook();
		device.tap("setting");
		frames(20);
		device.tap("profile");
		waitFor("the rank", () -> "1".equals(text("myRankLabel")));
		assertEquals("player", text("myName"));
		assertEquals("0", text("passLevelsLabel"));
		assertEquals("0", text("myScoreLabel"));

		device.tap("edit");
		type(" Ann ");
		assertEquals("Ann", text("myName"));
		assertEquals("Ann", GameDataStore.getInstance().getGameState().getUser().getDisplayName());
		waitFor("the name on the server", () -> "Ann".equals(device.server.rows("User").get(0).get("displayName").getAsString()));

		device.tap("edit");
		type("  ");
		assertEquals("Ann", text("myName"));
		assertEquals("Ann", GameDataStore.getInstance().getGameState().getUser().getDisplayName());
	}

	private String text(String name) {
		return ((Label) actor(name)).getText().toString();
	}

	/** Types into the Android text input that Gdx.input.getTextInput opened, and confirms it. */
	private void type(String text) {
		frames(2);
		device.type(text);
		frames(5);
	}
}
