/*
 * On level 7, opens the booster panel from the reminder and checks the locked horizontal booster
 * and the two vertical boosters. It then spends the vertical ones shot by shot, until a third tap
 * at zero puts a buy dialog on the stage.
 */
package cn.lorrolix.match3.core.board2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.dialog.BuyBoosterDialog;
import cn.lorrolix.match3.core.dialog.LevelJobTest;
import cn.lorrolix.match3.core.enums.BoosterType;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.utils.GameDataStore;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

public class BoosterJobTest extends LevelJobTest {

	@Test
	public void onLevel7TheVerticalBoosterIsUsedByAShotAndAtZeroOffersToBuy() throws Exception {
		playLevel(7);
		GameDataStore store = GameDataStore.getInstance();
		// A first open and close checks that close hides the panel.
		tap(view.boosterReminder);
		frames(20);
		device.tap("close");
		frames(20);
		assertFalse(view.hintPanel.isVisible());

		tap(view.boosterReminder);
		frames(20);
		BoosterDialog.BoosterItem vertical = view.hintPanel.boosterItems.get(BoosterType.boosterVertical);
		BoosterDialog.BoosterItem horizontal = view.hintPanel.boosterItems.get(BoosterType.boosterHorizontal);
		assertFalse(horizontal.isUnlocked());
		assertTrue(horizontal.findActor("boosterLocked").isVisible());
		assertEquals(2, store.getBoosterCount(BoosterType.boosterVertical));

		int moves = view.bottomPanel.getCount();
		// Choosing the booster puts a vertical bubble in front of the shooter and raises the shot
		// count by one.
		tap(vertical.findActor("boosterImg"));
		frames(20);
		assertEquals(ElementType.boosterVertical, view.bottomPanel.getCurrElement().elementType);
		assertEquals(moves + 1, view.bottomPanel.getCount());
		shoot();
		// Firing spends one booster from the store, and the shot count returns to what it was.
		assertEquals(1, store.getBoosterCount(BoosterType.boosterVertical));
		assertEquals(moves, view.bottomPanel.getCount());

		tap(vertical.findActor("boosterImg"));
		frames(20);
		shoot();
		assertEquals(0, store.getBoosterCount(BoosterType.boosterVertical));
		// At zero boosters the tap no longer loads a shot; a BuyBoosterDialog is looked for among
		// the stage's top-level actors.
		tap(vertical.findActor("boosterImg"));
		frames(20);
		boolean offered = false;
		for (Actor a : view.stage.getActors()) offered |= a instanceof BuyBoosterDialog;
		assertTrue(offered);
	}
}
