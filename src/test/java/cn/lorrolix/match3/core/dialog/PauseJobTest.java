/*
 * Starts level 1, which leaves 4 lives, and opens the pause dialog through setting. Tapping
 * musicOn and soundOn turns both AudioManager flags off, and the Off buttons turn them back on.
 * Resume closes the dialog, and one shot then takes exactly one move. Quitting through two quit
 * taps returns to the map with the lives still at 4.
 */
package cn.lorrolix.match3.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.utils.GameDataStore;
import cn.lorrolix.match3.screens.LevelMapScreen;

import com.lorrolix.common.utils.AudioManager;

import org.junit.Test;

public class PauseJobTest extends LevelJobTest {

	@Test
	public void pauseTogglesAudioResumeGoesOnQuitReturnsToTheMapWithTheLifeSpent() throws Exception {
		playLevel(1);
		assertEquals(4, GameDataStore.getInstance().getLives());
		// The count is read before pausing, so the later check shows the shot after resume spent
		// exactly one move.
		int moves = view.bottomPanel.getCount();

		device.tap("setting");
		frames(20);
		assertNotNull(actor("resume"));
		device.tap("musicOn");
		device.tap("soundOn");
		assertFalse(AudioManager.musicEnabled);
		assertFalse(AudioManager.soundEnabled);
		device.tap("musicOff");
		device.tap("soundOff");
		assertTrue(AudioManager.musicEnabled && AudioManager.soundEnabled);
		device.tap("resume");
		frames(30);
		assertNull(actor("resume"));
		shoot();
		assertEquals(moves - 1, view.bottomPanel.getCount());

		device.tap("setting");
		frames(20);
		// The first quit asks for confirmation, and the second, after 20 frames, confirms it.
		device.tap("quit");
		frames(20);
		device.tap("quit");
		frameUntil(LevelMapScreen.class);
		assertEquals(4, GameDataStore.getInstance().getLives());
	}
}
