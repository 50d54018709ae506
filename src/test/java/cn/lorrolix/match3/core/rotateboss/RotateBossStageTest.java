/*
 * Opens the level 6 boss board from the map and takes the last of the elements placed in the list
 * around the boss, moving it 1000 units to the right. initComponents leaves that element's tile in
 * place while rotating is false and clears it once rotating is true. filterElements leaves the
 * boss out while other tiles remain and returns just the boss once every other tile is removed.
 */
package cn.lorrolix.match3.core.rotateboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.screens.PlayTest;

import com.badlogic.gdx.math.GridPoint2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The boss board of level 6, opened from the map: what its turning collects, and when the boss falls. */
public class RotateBossStageTest extends PlayTest {

	@Test
	public void bubblesTurnedPastTheEdgeAreCollectedAndTheBossFallsOnlyOnceNothingIsLeftNextToIt() throws Exception {
		startOnMap(5, 6);
		openLevel(6);
		RotateBossStage board = (RotateBossStage) view.passCondition;
		List<Element> wheel = new ArrayList<Element>();
		// removeElements fills wheel with elements around the boss, and the last one is the one
		// pushed out.
		board.boardService.removeElements(board.bossElement, wheel);
		Element out = wheel.get(wheel.size() - 1);
		// The grid position is kept before the move, because the tile map is keyed by it and is
		// checked again below.
		GridPoint2 at = new GridPoint2(out.posX, out.posY);
		out.moveBy(1000, 0); // past the right edge

		board.initComponents();
		assertNotNull("only while turning", view.level.tiles.get(at));
		board.rotating = true;
		board.initComponents();
		assertNull(view.level.tiles.get(at));

		assertFalse(board.boardService.filterElements(new ArrayList<Element>()).contains(board.bossElement));
		// Every tile except the boss is dropped, leaving the boss with nothing next to it.
		view.level.tiles.values().removeIf(e -> e != board.bossElement);
		assertEquals(Arrays.asList(board.bossElement), board.boardService.filterElements(new ArrayList<Element>()));
	}
}
