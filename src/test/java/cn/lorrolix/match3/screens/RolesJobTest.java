/*
 * Opens level 4 after passing level 3 and taps role A five times, reading its private progress
 * field by reflection after each tap, then taps once more to use the full role. Each feed must add
 * 2 progress and cost one shot. Using the skill must load a bomb, reset progress and hide the use
 * marker.
 */
package cn.lorrolix.match3.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.board2.RolePanel;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

import java.lang.reflect.Field;

/** On level 4 (partner A:10) feeding the role charges it; the full role's skill puts a bomb in the shooter. */
public class RolesJobTest extends PlayTest {

	@Test
	public void feedingChargesTheRoleWhoseSkillLoadsItsBubble() throws Exception {
		startOnMap(3, 4);
		openLevel(4);
		untilReady();
		frames(10);
		RolePanel.PartnerItem role = view.progressBar.partnerItems.get("A");
		Field progress = RolePanel.PartnerItem.class.getDeclaredField("progress");
		progress.setAccessible(true);
		Vector2 c = view.stage.stageToScreenCoordinates(role.localToStageCoordinates(new Vector2(role.getWidth() / 2, role.getHeight() / 2)));
		for (int feed = 1; feed <= 5; feed++) {
			assertFalse(role.isFull());
			device.tap(c.x, c.y);
			frames(5);
			untilReady();
			assertEquals("each feed gives ceil(10/5)", 2 * feed, progress.getInt(role));
			// The count starts at 28 and is 23 after five feeds; the skill's bubble then brings it
			// to 24.
			assertEquals("a feed costs a shot", 28 - feed, view.bottomPanel.getCount());
		}
		assertTrue(role.isFull());
		assertTrue(role.findActor("use").isVisible());

		device.tap(c.x, c.y);
		frames(5);
		untilReady();
		assertEquals(ElementType.bomb, view.bottomPanel.getCurrElement().elementType);
		assertEquals("the skill bubble adds a shot", 24, view.bottomPanel.getCount());
		assertEquals(0, progress.getInt(role));
		assertFalse(role.findActor("use").isVisible());
	}
}
