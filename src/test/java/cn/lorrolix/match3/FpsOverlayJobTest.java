/*
 * Runs the game to the menu with the debug flag on, then reads the overlay label straight from the
 * game object to check the format of its text.
 */
package cn.lorrolix.match3;

import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.screens.MenuScreen;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrolix.chickenbubble.GameTest;
import com.lorrolix.common.CommonConstants;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;

/** With showDebugInfo on, each frame draws frames per second, heap MiB and managed textures. */
public class FpsOverlayJobTest extends GameTest {

	/**
	 * The flag is static and shared by every test in the process, so it is reset here even when
	 * the assertion fails.
	 */
	@After
	public void debugOff() {
		CommonConstants.showDebugInfo = false;
	}

	@Test
	public void theOverlayShowsFpsHeapAndTextures() throws Exception {
		CommonConstants.showDebugInfo = true;
		startUntil(MenuScreen.class);
		frames(40);
		// fpsLabel is private to Match3Game, so it is read by reflection from the running
		// application listener.
		Field f = Match3Game.class.getDeclaredField("fpsLabel");
		f.setAccessible(true);
		String text = ((Label) f.get(device.activity.getApplicationListener())).getText().toString();
		// The pattern requires M and TS to start with a nonzero digit, so a heap or texture count
		// of 0 fails.
		assertTrue(text, text.matches("FPS: \\d+, M: [1-9]\\d*, TS: [1-9]\\d*"));
	}
}
