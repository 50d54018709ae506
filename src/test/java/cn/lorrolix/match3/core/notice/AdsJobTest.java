/*
 * Checks the banner and the house ad against the online config. At the menu, the AdView found in
 * the activity's view tree is GONE, and on the map the RemindAdPanel in buttonGroup is hidden and
 * empty. The test then writes a 16×16 image locally and puts one entry into the config's
 * remindAdGames property that points at it with a market link. Back on the menu, a second back
 * opens the quit dialog, and tapping its image starts that link. Reopening the map shows the
 * panel, which opens AdDialog, whose download button starts the same link. Both clicks must appear
 * among the analytics events.
 */
package cn.lorrolix.match3.core.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import cn.lorrolix.match3.core.dialog.AdDialog;
import cn.lorrolix.match3.screens.LevelMapScreen;
import cn.lorrolix.match3.screens.MenuScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.google.android.gms.ads.AdView;
import com.lorrolix.chickenbubble.GameTest;
import com.lorrolix.common.LorroLix;
import com.lorrolix.common.spine.data.OnlineConfigAsset;

import org.junit.Test;

/** The banner is hidden at start; the map shows a house ad only when the online config lists one, and it opens the store page. */
public class AdsJobTest extends GameTest {

	@Test
	public void houseAdOnlyWhenTheOnlineConfigListsOne() throws Exception {
		startUntil(MenuScreen.class);
		assertEquals(View.GONE, banner(device.activity.getWindow().getDecorView()).getVisibility());
		device.tap("play");
		frameUntil(LevelMapScreen.class);
		frames(60);
		assertFalse(remindAdPanel().isVisible());
		assertEquals(0, remindAdPanel().getChildren().size);

		// The entry's image names point at this local file, so the panel and dialog have a picture
		// to load.
		PixmapIO.writePNG(Gdx.files.local("otherGame.png"), new Pixmap(16, 16, Pixmap.Format.RGBA8888));
		LorroLix.resourceUtils.get("online.properties", OnlineConfigAsset.class).getProperties().setProperty("remindAdGames",
				"[{\"imageName\":\"otherGame.png\",\"displayImageName\":\"otherGame.png\",\"displayImageUrl\":\"\","
						+ "\"downloadUrl\":\"market://details?id=other.game\",\"x\":540,\"y\":300}]");
		// The config change is checked only after leaving the map for the menu and coming back.
		device.back();
		frameUntil(MenuScreen.class);
		// the quit dialog's picture opens it too
		device.back();
		frames(20);
		device.tap("image");
		frames(5);
		assertEquals("market://details?id=other.game", shadowOf(device.activity).getNextStartedActivity().getDataString());
		device.back();
		frames(30);
		device.tap("play");
		frameUntil(LevelMapScreen.class);
		frames(60);
		assertTrue(remindAdPanel().isVisible());
		tap(remindAdPanel());
		frames(30);
		assertTrue(actor("download").getParent() instanceof AdDialog);
		tap(actor("download"));
		frames(5);
		assertEquals("market://details?id=other.game", shadowOf(device.activity).getNextStartedActivity().getDataString());
		// both clicks reach the analytics
		assertTrue(com.umeng.analytics.game.UMGameAgent.events.containsAll(java.util.Arrays.asList(
				"onEvent:click_recommend_reminder", "onEvent:click_recommend_image")));
	}

	private static View banner(View v) {
		// Searches the view tree depth-first, children before the view itself, and returns the
		// first AdView found or null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = banner(((ViewGroup) v).getChildAt(i));
			if (found != null) return found;
		}
		return v instanceof AdView ? v : null;
	}

	private RemindAdPanel remindAdPanel() {
		// The panel is found by type among buttonGroup's children; null means none is there.
		Group buttons = device.stages().get("stage").getRoot().findActor("buttonGroup");
		for (Actor a : buttons.getChildren()) if (a instanceof RemindAdPanel) return (RemindAdPanel) a;
		return null;
	}

	private void tap(Actor a) {
		Vector2 c = a.getStage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
		device.tap(c.x, c.y);
	}
}
