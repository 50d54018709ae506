/*
 * Opens level 1 through the UI, empties its tile map, and places boosters and bubbles at chosen
 * grid cells. The cases are falling, line and bomb clearing, free neighbour slots in odd rows, and
 * the big vertical band. Every test goes through emptyBoard, so all of them start from the same
 * cleared level.
 */
package cn.lorrolix.match3.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.booster.BigBombBooster;
import cn.lorrolix.match3.core.booster.BigVerticalBooster;
import cn.lorrolix.match3.core.booster.HorizontalBooster;
import cn.lorrolix.match3.core.booster.PartnerElement;
import cn.lorrolix.match3.core.entity.EffectInfo;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.screens.PlayTest;

import com.badlogic.gdx.math.GridPoint2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The board of a level in play (level 1, opened from the map), its bubbles laid out anew: what falls, what magic clears. */
public class BoardRulesTest extends PlayTest {

	@Test
	public void aBubbleNoLongerLinkedToTheTopRowFalls() throws Exception {
		Board b = emptyBoard();
		put(new PartnerElement(1, 0, ElementType.eleB, b));
		Element link = put(new PartnerElement(1, 1, ElementType.eleA, b));
		Element hanging = put(new PartnerElement(1, 2, ElementType.eleB, b));
		// A column hanging from the top row down is fully linked, so filterElements returns
		// nothing to drop.
		assertTrue(b.boardService.filterElements(new ArrayList<Element>()).isEmpty());

		// Removing the middle bubble leaves (1,2) with no path to row 0, so it alone is returned;
		// (1,0) stays because it is in the top row.
		b.levelState.setTile(link.posX, link.posY, null);
		assertEquals(Arrays.asList(hanging), b.boardService.filterElements(new ArrayList<Element>()));
	}

	@Test
	public void aLineBubbleClearsItsRowAndSetsOffTheMagicItReaches() throws Exception {
		Board b = emptyBoard();
		Element line = put(new HorizontalBooster(3, 2, ElementType.horizontal, b));
		// (3,1) is in the row above the line, so it must survive.
		put(new PartnerElement(3, 1, ElementType.eleA, b));
		put(new PartnerElement(0, 2, ElementType.eleA, b));
		put(new PartnerElement(5, 2, ElementType.eleB, b));
		// The bomb at (8,2) sits on the line's row; it is set off and clears (8,3) below it.
		put(new BigBombBooster(8, 2, ElementType.bomb, b));
		put(new PartnerElement(8, 3, ElementType.eleC, b));

		List<Element> pool = new ArrayList<>();
		b.boardService.markForRemoval(line, pool);
		Set<GridPoint2> cleared = new HashSet<>();
		for (Element e : pool) cleared.add(new GridPoint2(e.posX, e.posY));
		// The pool holds what gets cleared, not the line bubble itself, so (3,2) is absent, as is
		// (3,1).
		assertEquals(new HashSet<>(Arrays.asList(new GridPoint2(0, 2), new GridPoint2(5, 2), new GridPoint2(8, 2), new GridPoint2(8, 3))), cleared);
	}

	@Test
	public void aBubbleInAnOddRowOffersTheFreeSlotAtColumnZero() throws Exception {
		Board b = emptyBoard();
		put(new PartnerElement(0, 0, ElementType.eleA, b));
		Element hit = put(new PartnerElement(1, 1, ElementType.eleB, b));
		Set<GridPoint2> slots = new HashSet<>();
		for (EffectInfo e : b.boardService.getEffects(hit)) slots.add(new GridPoint2(e.gridX, e.gridY));
		// (1,1) is in odd row 1. With (0,0) filled, its free neighbour at column 0 of the same row
		// must be among the offered slots.
		assertTrue(slots.contains(new GridPoint2(0, 1)));
	}

	@Test
	public void aBigVerticalBubbleInAnOddRowClearsABandCentredOnIt() throws Exception {
		Board b = emptyBoard();
		// The booster is built but never placed; only its listener's points are checked.
		Element band = new BigVerticalBooster(4, 1, ElementType.boosterVertical, b);
		for (int x = 1; x <= 8; x++) {
			put(new PartnerElement(x, 0, ElementType.eleA, b));
			// Row 1 is filled except column 4, the booster's own cell.
			if (x != 4) put(new PartnerElement(x, 1, ElementType.eleB, b));
		}
		Set<GridPoint2> cleared = new HashSet<>(band.getListener().getPoints());
		// The band covers columns 3 to 6 in row 0, and columns 3 and 5 beside the booster in row
		// 1.
		assertEquals(new HashSet<>(Arrays.asList(new GridPoint2(3, 0), new GridPoint2(4, 0), new GridPoint2(5, 0), new GridPoint2(6, 0),
				new GridPoint2(3, 1), new GridPoint2(5, 1))), cleared);
	}

	private Board emptyBoard() throws Exception {
		startOnMap(0, 1);
		openLevel(1);
		// The tile map is emptied, so every test starts with no bubbles on the board.
		view.level.tiles.clear();
		return view.passCondition;
	}

	private static Element put(Element e) {
		// Placed in the element's own game at its own coordinates, and returned so the caller can
		// keep a reference.
		e.game.setTile(e.posX, e.posY, e);
		return e;
	}
}
