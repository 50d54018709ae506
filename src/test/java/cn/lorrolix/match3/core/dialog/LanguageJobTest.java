/*
 * Opens the language list from the map's settings. It checks that English, the device's language,
 * carries the visible ok mark, then taps the Spanish entry, which it finds by its label text. The
 * tap sends the app through LocaleLoadingScreen back to the menu. The test then checks that "es"
 * was saved in the game state and that the menu's play button now reads "Jugar". The @After hook
 * puts back a new LocaleManager.
 */
package cn.lorrolix.match3.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.match3.screens.LevelMapScreen;
import cn.lorrolix.match3.screens.LocaleLoadingScreen;
import cn.lorrolix.match3.screens.MenuScreen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.chickenbubble.GameTest;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.scene2d.ui.actors.LabeledImageButton;
import com.lorrolix.common.utils.LocaleManager;

import org.junit.After;
import org.junit.Test;

/** The list from languages.xml; picking one saves it, reloads the strings, and the screens show them. */
public class LanguageJobTest extends GameTest {

	@After
	public void backToTheDefaultLocale() {
		LorroLix.localeManager = new LocaleManager(); // the locale lives in a static across the tests of one sandbox
	}

	@Test
	public void pickingSpanishSavesItAndTheMenuShowsSpanishStrings() throws Exception {
		startUntil(MenuScreen.class);
		device.tap("play");
		frameUntil(LevelMapScreen.class);
		frames(60);
		device.tap("setting");
		frames(20);
		device.tap("language");
		frames(20);
		Stage stage = ((LevelMapScreen) device.currentScreen()).getStage();
		assertTrue(label(stage.getRoot(), "English").getParent().findActor("ok").isVisible()); // the device's language
		Actor spanish = label(stage.getRoot(), "Espa\u00f1ol");
		// Converts the label's centre from local to stage and then to screen coordinates before
		// tapping.
		Vector2 c = stage.stageToScreenCoordinates(spanish.localToStageCoordinates(new Vector2(spanish.getWidth() / 2, spanish.getHeight() / 2)));
		device.tap(c.x, c.y);
		frameUntil(LocaleLoadingScreen.class);
		frameUntil(MenuScreen.class);
		assertEquals("es", GameDataStore.getInstance().getGameState().getLanguage());
		assertEquals("Jugar", ((LabeledImageButton) actor("play")).getLabel().getText().toString());
	}

	/** The first label with that text under the group, or null. */
	private static Actor label(Group group, String text) {
		// The search is depth-first in child order. Each child is tested itself before its
		// subtree, so the first matching label in that order wins.
		for (Actor a : group.getChildren()) {
			if (a instanceof Label && text.equals(((Label) a).getText().toString())) return a;
			// Only Groups are descended into; any other actor yields null here.
			Actor inner = a instanceof Group ? label((Group) a, text) : null;
			if (inner != null) return inner;
		}
		return null;
	}
}
