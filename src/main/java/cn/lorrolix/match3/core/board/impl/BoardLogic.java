/*
 * Plans explosions and answers neighbor, position and placement queries for a match game whose
 * tiles sit on an offset six-neighbor grid, where even rows hold columns 0..10 and odd rows 0..9.
 * resolveMatch picks one of three planners by the start element. Each planner walks neighbors
 * through findNeighbors, getElementsAt and getAdjacentPoints, grows chain reactions with
 * markForRemoval, and returns a map keyed "needExplodeElements" and "needAddElements". pickOther
 * and getLinked put a moving element into the tile map: pickOther uses chooseSpot, getEffects and
 * findNearestSpot, and getLinked snaps the element into row 0. All methods share the level state's
 * tiles map; chooseSpot consumes its pending cell once.
 */
package cn.lorrolix.match3.core.board.impl;

import cn.lorrolix.match3.GameConstants;
import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.LevelState2;
import cn.lorrolix.match3.core.booster.BabyElement;
import cn.lorrolix.match3.core.booster.PartnerElement;
import cn.lorrolix.match3.core.booster.SwitchingElement;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.board3.BoardService;
import cn.lorrolix.match3.core.entity.EffectInfo;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.utils.GridFlood;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.lorrolix.common.utils.GeometryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid rules for the board; it keeps no state beyond the two references it is built with.
 */
public class BoardLogic implements BoardService {

	/**
	 * The Board goes into the field named stage and its levelState into the field named board;
	 * tile lookups use the latter, while coordinate conversion and adding actors use the former.
	 */
	public BoardLogic(Board board){
		this.stage=board;
		this.board=board.levelState;
	}


	/**
	 * Returns the spot in {@code set} nearest to the element's body position.
	 * 
	 * @param set
	 *            all effects.
	 * @param element
	 */
	private EffectInfo findNearestSpot(List<EffectInfo> set, Element element) {
		// Returns null for an empty set; because the test is strict less-than, the first spot wins
		// when distances tie.
		Vector2 p1 = element.body.getPosition().scl(80f);
		float distance = Float.MAX_VALUE;
		EffectInfo nearest = null;
		for (EffectInfo p : set) {
			Vector2 p2 = stage.boardToStage(p.x, p.y);
			float dis = GeometryUtils.distance(p2.x, p2.y, p1.x, p1.y);
			if (dis < distance) {
				distance = dis;
				nearest = p;
			}
		}
		return nearest;
	}

	/**
	 * Mutates and returns the same list, keeping insertion order; because list grows as it goes,
	 * duplicates inside toAdd are also skipped.
	 */
	public static List<Element> addAllMissing(List<Element> list,
			List<Element> toAdd) {
		for (Element item : toAdd) {
			if (!list.contains(item)) {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * A feather tile does not block a spot; pickOther replaces it.
	 */
	private boolean isFreeCell(int x, int y) {
		// Coordinates outside the board are passed straight to getTile, so the result there
		// depends on what getTile returns for unknown keys.
		Element ele = board.getTile(x, y);
		return ((ele == null) || ele.elementType == ElementType.feather);
	}

	/**
	 * A pending cell with an arrivePoint spot takes priority and is cleared right away, so it is
	 * used for one placement only; otherwise staticEle must be non-null because getEffects reads
	 * its position.
	 */
	private EffectInfo chooseSpot(Element ele, Element staticEle) {
		EffectInfo nearest = null;

		if (board.cell != null && board.cell.arrivePoint != null
				&& board.cell.arrivePoint.cell != null) {
			nearest = board.cell.arrivePoint.cell;
			board.cell = null;
		} else {
			nearest = findNearestSpot(getEffects(staticEle), ele);
		}
		return nearest;
	}

	/**
	 * The start element plus every neighbor with a listener seed the chain; neighbors with no
	 * listener but a state helper are kept aside as outer elements.
	 */
	private Map<String, List<Element>> planBombExplosion(Element ele,
			Element staticEle) {
		Map<String, List<Element>> map = new HashMap<String, List<Element>>();

		List<Element> needExplodeElements = new ArrayList<Element>(6);
		List<Element> outerElements = new ArrayList<Element>(6);
		List<Element> list = new ArrayList<Element>();
		List<Element> needAddElements = new ArrayList<Element>();

		needExplodeElements.add(ele);
		for (Element es : findNeighbors(ele)) {
			if (es.getListener() != null) {
				needExplodeElements.add(es);
			} else if (es.hasStateHelper()) {
				outerElements.add(es);
			}
		}

		// The copy lets markForRemoval treat elements already chosen as visited; new finds go into
		// the copy, so the list being iterated is never modified during the loop.
		List<Element> tempList = new ArrayList<Element>(needExplodeElements);
		for (Element es : needExplodeElements) {
			markForRemoval(es, tempList);
		}

		for (Element item : tempList) {
			if (!needExplodeElements.contains(item)) {
				needExplodeElements.add(item);
			}
		}
		markAll(needExplodeElements);
		addAllMissing(list, needExplodeElements);
		markAll(list);

		// Outer elements are appended after markAll ran, so they are returned for explosion
		// without being flagged exploding.
		if (outerElements != null && outerElements.size() > 0) {
			addAllMissing(list, outerElements);
		}

		map.put("needExplodeElements", list);
		// The bomb plan never adds elements back; this list is always empty.
		map.put("needAddElements", needAddElements);
		return map;
	}

	private Map<String, List<Element>> planTintExplosion(Element ele,
			Element staticEle) {

		Map<String, List<Element>> map = new HashMap<String, List<Element>>();

		List<Element> needExplodeElements = new ArrayList<Element>(6);
		List<Element> outerElements = new ArrayList<Element>(6);

		List<Element> list = new ArrayList<Element>();
		List<Element> needAddElements = new ArrayList<Element>();

		// Unlike the bomb plan, the start element goes straight into the result list and is
		// flagged by markAll(list) below.
		list.add(ele);
		for (Element es : findNeighbors(ele)) {
			// Frozen neighbors never start a chain here; a frozen neighbor with a state helper
			// falls through to the outer list instead.
			if (es.getListener() != null && es.getFrozenHelper() == null) {
				needExplodeElements.add(es);
			} else if (es.hasStateHelper()) {
				outerElements.add(es);
			}
		}
		List<Element> tempList = new ArrayList<Element>(needExplodeElements);
		for (Element es : needExplodeElements) {
			markForRemoval(es, tempList);
		}
		for (Element item : tempList) {
			if (!needExplodeElements.contains(item)) {
				needExplodeElements.add(item);
			}
		}
		markAll(needExplodeElements);
		addAllMissing(list, needExplodeElements);
		markAll(list);

		if (outerElements != null && outerElements.size() > 0) {
			addAllMissing(list, outerElements);
		}

		map.put("needExplodeElements", list);
		map.put("needAddElements", needAddElements);
		return map;
	}

	/**
	 * Regular means the element has a listener and carries no covering, frozen or producer helper,
	 * and its switch and mask are both inactive.
	 */
	private boolean isRegularElement(Element element) {
		return element != null && element.getListener() != null
				&& element.getCoveringHelper() == null
				&& element.getCoveringProducerHelper() == null
				&& element.getFrozenHelper() == null
				&& element.getFrozenProducerHelper() == null && !element.isSwitchActive()
				&& !element.isMaskActive();
	}

	private Map<String, List<Element>> planMatchExplosion(Element ele,
			Element staticEle) {
		Map<String, List<Element>> map = new HashMap<String, List<Element>>();

		List<Element> list = new ArrayList<Element>();
		List<Element> needExplodeElements = new ArrayList<Element>(6);
		List<Element> outerElements = new ArrayList<Element>(6);

		List<Element> needExplode = new ArrayList<Element>();
		List<Element> needAddElements = new ArrayList<Element>();

		// A vortex partner pairs both elements for explosion and links ele to it through target;
		// no flood or chain is run.
		if (staticEle == null || staticEle.getElementType() != ElementType.vortex) {

			// list becomes the connected cluster of mergeable elements sharing ele's type, ele
			// included, for example ele plus two linked same-type neighbors gives size 3.
			convertElements(ele, ele.elementType, list);

			for (Element es : findNeighbors(ele)) {
				if (isRegularElement(es)) {
					needExplodeElements.add(es);
				} else if (es.hasStateHelper()) {
					outerElements.add(es);
				}
			}

			if (needExplodeElements.size() > 0) {
				ArrayList<Element> tempList = new ArrayList<Element>(
						needExplodeElements);
				for (Element es : needExplodeElements) {
					markForRemoval(es, tempList);
				}
				addAllMissing(needExplodeElements, tempList);
				markAll(needExplodeElements);
			}

			// A cluster of three or more explodes along with any chain; only partner, switching
			// and baby elements in the cluster are flagged here, while chain elements were flagged
			// at the markAll above.
			if (list.size() >= 3) {
				for (Element e : list) {
					if (e instanceof PartnerElement || e instanceof SwitchingElement || e instanceof BabyElement) {
						e.setExploding(true);
					}
				}
				addAllMissing(needExplode, list);

				if (needExplodeElements.size() > 0) {
					addAllMissing(needExplode, needExplodeElements);
				}
				// selectMatching also returns cluster members adjacent to each other, so the list
				// check keeps only true outside neighbors that carry a helper.
				List<Element> matchElements = selectMatching(list);
				for (Element es : matchElements) {
					if (es != null && es.hasAnyHelper() && !list.contains(es)
							&& !outerElements.contains(es)) {
						outerElements.add(es);
					}
				}
			} else {
				if (needExplodeElements.size() > 0) {
					addAllMissing(needExplode, needExplodeElements);
					markAll(needExplode);
				}

				// With fewer than three matches, ele returns as an element to add unless a
				// neighbor's chain already swept it in.
				if (!needExplode.contains(ele)) {
					needAddElements.add(ele);
				}
			}
			if (outerElements != null && outerElements.size() > 0) {
				addAllMissing(needExplode, outerElements);
			}
		} else {
			needExplode.add(staticEle);
			needExplode.add(ele);
			ele.target = staticEle;
		}
		map.put("needExplodeElements", needExplode);
		map.put("needAddElements", needAddElements);

		return map;
	}

	private float getTopElementY() {
		float curY;
		if (board.tiles.size() == 0) {
			// With no tiles the top is derived from the row count, for example sizeY 10 gives 56.3
			// × 9 = 506.7.
			curY = 56.3f * (board.sizeY - 1);
		} else {
			curY = Float.MIN_VALUE;
			// Uses each actor's screen position, unlike getHighestElementY, which derives y from
			// grid coordinates.
			for (Element t : board.tiles.values()) {
				if (t != null) {
					Vector2 point = t.getScreenPosition();
					if (point.y > curY) {
						curY = point.y;
					}
				}
			}
		}
		return curY;
	}

	@Override
	public Element pickOther(Element ele, Element staticEle) {
		EffectInfo nearest = chooseSpot(ele, staticEle);
		if (nearest == null) {
			// No free spot around staticEle and no preset cell: the placement is abandoned and
			// logged.
			Gdx.app.log(GameConstants.appName, "这里不应该为空的,staticEle=" + staticEle);
			return null;
		}

		ele.setPosX(nearest.gridX);
		ele.setPosY(nearest.gridY);
		ele.setPosition(nearest.x, nearest.y, Align.center);

		// lastPosition holds the body position scaled by 80, the same scaling findNearestSpot
		// compares with.
		Vector2 position = ele.body.getPosition().scl(80f);
		ele.lastPosition = position;

		// A spot from getEffects can hold only a feather, since isFreeCell allows null or feather;
		// any occupant is removed from the stage and its physics body queued in bodies before ele
		// takes the map entry.
		Element curEle = board.getTile(ele.getPosX(), ele.getPosY());
		 if (curEle != null) {
				curEle.remove();
				if (curEle.body != null) {
					board.bodies.add(curEle.body);
				}
			}
		stage.stage.addCell(ele);
		board.setTile(ele.getPosX(), ele.getPosY(), ele);
		return ele;
	}

	@Override
	public List<GridPoint2> getGridPoints() {
		List<GridPoint2> holes = new ArrayList<GridPoint2>();
		// Scans a window of up to 12 rows ending at the highest row; maxY 15 scans rows 4..15,
		// while maxY 5 gives minY -6, clamped to 0.
		int maxY = getMaxRow();
		int minY = maxY - 11;
		List<Element> checked = new ArrayList<Element>();
		if (minY < 0) {
			minY = 0;
		}
		for (int y = minY; y <= maxY; y++) {
			for (int x = 0; x < 11; x++) {
				Element e = board.getTile(x, y);
				if (e != null) {
					checked.add(e);
				}
			}
		}
		for (Element e : checked) {
			for (GridPoint2 p : getAdjacentPoints(new GridPoint2(e.posX,
					e.posY))) {
				if (!holes.contains(p)) {
					// The column limit depends on row parity: 11 columns on even rows, 10 on odd;
					// only empty points are kept, and GridPoint2 equality removes repeats.
					if (p.y % 2 == 0 && p.x >= 0 && p.x < 11) {
						if (board.getTile(p.x, p.y) == null)
							holes.add(p);
					} else if (p.y % 2 == 1 && p.x >= 0 && p.x < 10) {
						if (board.getTile(p.x, p.y) == null)
							holes.add(p);
					}
				}
			}
		}

		return holes;
	}

	@Override
	public List<Element> findNeighbors(Element e) {
		// Only occupied tiles are returned, so an element with no neighbors yields an empty list,
		// never null.
		return getElementsAt(new GridPoint2(e.posX, e.posY));
	}

	/**
	 * @param ele
	 * @param type
	 * @return the mergeable neighbors of {@code ele} that are of the given type
	 */
	public List<Element> getNeighborsOfType(Element ele, ElementType type) {
		List<Element> list = new ArrayList<Element>();
		List<Element> neighbors = findNeighbors(ele);
		if (neighbors != null && neighbors.size() > 0) {
			for (Element neighbor : neighbors) {
				// Both conditions must hold: the neighbor must accept merging and match the type.
				if (neighbor != null && neighbor.canMerge()
						&& neighbor.isType(type)) {
					list.add(neighbor);
				}
			}
		}
		return list;
	}

	/**
	 * 当前一个point在不同奇偶行中的周围point位置。
	 * 
	 * @param point
	 *            (x,y)
	 */
	@Override
	public List<GridPoint2> getAdjacentPoints(GridPoint2 point) {
		List<GridPoint2> points = new ArrayList<GridPoint2>();
		int x = point.x, y = point.y;
		// Even rows pair with columns x-1 and x in adjacent rows, odd rows with x and x+1; for
		// example (3,2) gives (2,1),(3,1),(2,2),(4,2),(2,3),(3,3), and (3,1) gives
		// (3,0),(4,0),(2,1),(4,1),(3,2),(4,2).
		if (y % 2 == 0) {
			if (y - 1 >= 0 && x - 1 >= 0) {
				points.add(new GridPoint2(x - 1, y - 1));
			}
			// x < 10 keeps the point inside the 10-column odd row above.
			if (y - 1 >= 0 && x < 10) {
				points.add(new GridPoint2(x, y - 1));
			}

			if (x - 1 >= 0) {
				points.add(new GridPoint2(x - 1, y));
			}
			if (x + 1 < 11) {
				points.add(new GridPoint2(x + 1, y));
			}

			if (x - 1 >= 0) {
				points.add(new GridPoint2(x - 1, y + 1));
			}

			if (x < 10) {
				points.add(new GridPoint2(x, y + 1));
			}
		} else {
			if (y - 1 >= 0) {
				points.add(new GridPoint2(x, y - 1));
			}
			if (y - 1 >= 0 && x + 1 < 11) {
				points.add(new GridPoint2(x + 1, y - 1));
			}

			if (x - 1 >= 0) {
				points.add(new GridPoint2(x - 1, y));
			}
			if (x + 1 < 10) {
				points.add(new GridPoint2(x + 1, y));
			}

			// No upper row limit is applied, so points past the last row are returned and left to
			// getTile.
			points.add(new GridPoint2(x, y + 1));
			if (x + 1 < 11) {
				points.add(new GridPoint2(x + 1, y + 1));
			}
		}
		return points;
	}

	@Override
	public List<Element> filterElements(List<Element> superReversed) {
		List<Element> reveredElements = new ArrayList<Element>();

		// This is the live tile map, not a copy; the reversed flags set below stay on the elements
		// after return.
		Map<GridPoint2, Element> tempTiles = this.board.tiles;
		for (Element element : tempTiles.values()) {
			if (element != null) {
				element.setReversed(false);
			}
		}

		// save first tiles to check
		List<Element> superChecking = new ArrayList<Element>();

		List<Element> superElements = new ArrayList<Element>();

		// Seeds are every locked element and every element in row 0; both are flagged before
		// GridFlood.expandMatches runs over them.
		for (Element element : tempTiles.values()) {
			if (element != null) {
				if (element.getLockHelper() != null) {
					superElements.add(element);
					superChecking.add(element);
					element.setReversed(true);
				} else if (element.posY == 0) {
					superChecking.add(element);
					element.setReversed(true);
				}
			}
		}
		GridFlood.expandMatches(superChecking, this.board);

		// Returns elements still unflagged after the flood, skipping those already in
		// superReversed and skipping repeats.
		for (Element element : tempTiles.values()) {
			if (element != null && !element.isReversed()
					&& !reveredElements.contains(element)
					&& !superReversed.contains(element)) {
				reveredElements.add(element);
			}
		}

		// Locked elements are seeds, so they never pass the loop above; they are added only when
		// no occupied neighbor touches them.
		for (Element r : superElements) {
			List<Element> connected = findNeighbors(r);
			if (connected == null || connected.size() == 0) {
				reveredElements.add(r);
			}
		}
		return reveredElements;
	}

	@Override
	public Map<Element, float[]> computeOffsets(Element ele, float dx, float dy,
			float delay) {
		
		// Each value is {offsetX, offsetY, delay}; for example dx 5 and dy 3 give the upper-left
		// neighbor {-10, 6, delay} and the tile two rows up at x+1 {5, 3, delay}.
		Map<Element, float[]> map = new HashMap<Element, float[]>();
		int x = ele.posX;
		int y0 = ele.posY;
		boolean countinueRow0 = false;
		if (y0 % 2 == 0) {
			if (board.getTile(x - 1, y0 - 1) != null) {
				// neighbor,move to
				map.put(board.getTile(x - 1, y0 - 1), new float[] {
						-2.0f * dx, 2.0f * dy, delay });
				countinueRow0 = true;
			}
			if (board.getTile(x, y0 - 1) != null) {
				map.put(board.getTile(x, y0 - 1), new float[] { 2.0f * dx,
						2.0f * dy, delay });
				countinueRow0 = true;
			}

			// The second row up is offset only when at least one direct upper neighbor exists; it
			// always uses columns x-1, x and x+1 whatever the parity.
			if (countinueRow0 && board.getTile(x - 1, y0 - 2) != null) {
				map.put(board.getTile(x - 1, y0 - 2), new float[] {
						-1.0f * dx, 1.0f * dy, delay });
			}
			if (countinueRow0 && board.getTile(x, y0 - 2) != null) {
				map.put(board.getTile(x, y0 - 2), new float[] {
						0.0f * dx, 1.0f * dy, delay });
			}
			if (countinueRow0 && board.getTile(x + 1, y0 - 2) != null) {
				map.put(board.getTile(x + 1, y0 - 2), new float[] { 1.0f * dx,
						1.0f * dy, delay });
			}
		} else if (y0 % 2 == 1) {
			// Odd rows use columns x and x+1 in the row above, matching getAdjacentPoints.
			if (board.getTile(x, y0 - 1) != null) {
				// neighbor,move to
				map.put(board.getTile(x, y0 - 1), new float[] { -2.0f * dx,
						2.0f * dy, delay });
				countinueRow0 = true;
			}
			if (board.getTile(x + 1, y0 - 1) != null) {
				map.put(board.getTile(x + 1, y0 - 1), new float[] { 2.0f * dx,
						2.0f * dy, delay });
				countinueRow0 = true;
			}

			if (countinueRow0 && board.getTile(x - 1, y0 - 2) != null) {
				map.put(board.getTile(x - 1, y0 - 2), new float[] {
						-1.0f * dx, 1.0f * dy, delay });
			}
			if (countinueRow0 && board.getTile(x, y0 - 2) != null) {
				map.put(board.getTile(x, y0 - 2), new float[] {
						0.0f * dx, 1.0f * dy, delay });
			}
			if (countinueRow0 && board.getTile(x + 1, y0 - 2) != null) {
				map.put(board.getTile(x + 1, y0 - 2), new float[] {
						1.0f * dx, 1.0f * dy, delay });
			}

		}
		return map;
	}

	/**
	 * 找到引出元素的相同的而且可以消除的元素.
	 */

	@Override
	public void convertElements(Element start, ElementType elementType,
			List<Element> elements) {
		// elements is both the accumulator and the visited set; the start itself is not
		// type-checked, and recursion depth grows with the size of the cluster.
		if (!elements.contains(start)) {
			elements.add(start);
		}

		List<Element> neighbors = getNeighborsOfType(start, elementType);
		if (neighbors != null) {
			for (Element es : neighbors) {
				if (es != null && !elements.contains(es)) {
					elements.add(es);
					convertElements(es, elementType, elements);
				}
			}
		}
	}

	/**
	 * Recursively collects every element connected to {@code start}.
	 */
	@Override
	public void removeElements(Element start, List<Element> holes) {
		// No type or state filter is applied: any occupied neighbor is followed, so holes ends up
		// with the whole connected group.
		if (!holes.contains(start)) {
			holes.add(start);
		}

		List<Element> list = findNeighbors(start);
		if (list != null) {
			for (Element es : list) {
				if (es != null && !holes.contains(es)) {
					holes.add(es);
					removeElements(es, holes);
				}
			}
		}
	}

	@Override
	public float getLowestElementY() {
		// Float.MAX_VALUE comes back unchanged when the board has no tiles.
		float y = Float.MAX_VALUE;
		for (Element e : board.tiles.values()) {
			if (e != null) {
				Vector2 position = stage.gridToPosition(e.posX, e.posY);
				if (position.y < y) {
					y = position.y;
				}
			}
		}
		return y;
	}

	@Override
	public Element getLinked(Element ele) {
		// Returns null without touching ele when the stack is already at or above this height.
		if (getHighestElementY() >= 1197.5f) {
			return null;
		}
		Vector2 position = ele.localToStageCoordinates(new Vector2(0, 0));
		float sx = stage.stage.stageToLocalCoordinates(position).x;
		// Rounds to the nearest multiple of 65: sx 100 gives 1 with remainder 35 above 32.5, so x
		// becomes 2.
		int x = (int) (sx / 65.0f);
		float y = sx % 65.0f;
		if (y > 32.5f) {
			x++;
		}
		ele.setPosX(x);
		ele.setPosY(0);
		ele.setPosition(x * 65.0f, getTopElementY());

		// The actor is detached from its current parent before it is registered at (x, 0) and
		// added to the board stage.
		ele.remove();
		board.setTile(ele.getPosX(), ele.getPosY(), ele);
		stage.stage.addCell(ele);
		return ele;
	}

	@Override
	public List<Element> getElementsAt(GridPoint2 point) {
		List<Element> items = new ArrayList<Element>();

		List<GridPoint2> points = getAdjacentPoints(point);
		// Results follow the neighbor order of getAdjacentPoints.
		for (GridPoint2 p : points) {
			if (board.getTile(p.x, p.y) != null) {
				items.add(board.getTile(p.x, p.y));
			}
		}
		return items;
	}

	@Override
	public List<Element> selectMatching(List<Element> list) {
		List<Element> elements = new ArrayList<Element>();
		// Returns the union of neighbors of all listed elements without repeats; listed elements
		// touching each other appear in the result too.
		for (Element element : list) {
			if (element != null) {
				List<Element> neighbors = findNeighbors(element);
				if (neighbors != null && neighbors.size() > 0) {
					for (Element neighbor : neighbors) {
						if (!elements.contains(neighbor))
							elements.add(neighbor);
					}
				}
			}
		}
		return elements;
	}

	@Override
	public Map<String, List<Element>> resolveMatch(Element startElement,
			Element otherElement) {
		Map<String, List<Element>> result = new HashMap<String, List<Element>>();
		Map<String, List<Element>> planResult = null;
		// Priority: any element with a listener takes the bomb plan even when it is tint; tint
		// without a listener takes the tint plan; everything else is a match.
		if (startElement.getListener() != null) {
			planResult = planBombExplosion(startElement, otherElement);
		} else if (startElement.elementType == ElementType.tint) {
			planResult = planTintExplosion(startElement, otherElement);
		} else {
			planResult = planMatchExplosion(startElement, otherElement);
		}

		if (planResult != null) {
			List<Element> needExplodeElements = planResult
					.get("needExplodeElements");
			List<Element> needAddElements = planResult.get("needAddElements");
			// removeAll mutates the planner's list, so an element both exploding and queued for
			// adding is only exploded.
			needAddElements.removeAll(needExplodeElements);
			result.put("needExplodeElements", needExplodeElements);
			result.put("needAddElements", needAddElements);
		}
		return result;
	}

	/**
	 * 递归标记出所有被引爆的元素.
	 * 
	 * @param element
	 * @param pool
	 */
	@Override
	public void markForRemoval(Element element, List<Element> pool) {
		// The element itself is never added to pool; only targets in its listener's area that are
		// matchable and not yet pooled are added.
		if (element == null || element.getListener() == null) {
			return;
		}
		List<GridPoint2> area = element.getListener().getPoints();
		if (area != null && area.size() > 0) {
			for (GridPoint2 point : area) {
				Element target = board.getTile(point.x, point.y);
				if (target != null && target.isMatchable()
						&& !pool.contains(target)) {
					pool.add(target);
					// pool doubles as the visited set, so bombs whose areas reach each other stop
					// recursing instead of looping.
					if (target.getListener() != null) {
						markForRemoval(target, pool);
					}
				}
			}
		}
	}

	/**
	 * Get maximum height of the blocks
	 */
	@Override
	public float getHighestElementY() {
		float top;
		if (board.tiles.size() == 0) {
			// An empty board falls back to the y of grid cell (0,0).
			top = stage.gridToPosition(0, 0).y;
		} else {
			top = Float.MIN_VALUE;
			for (Element t : board.tiles.values()) {
				if (t != null) {
					Vector2 point = stage.gridToPosition(t.posX, t.posY);
					if (point.y > top) {
						top = point.y;
					}
				}
			}
		}
		return top;
	}

	protected void markAll(List<Element> list) {
		// Null or empty lists are a no-op; a null entry inside the list would throw.
		if (list != null && list.size() > 0) {
			for (Element element : list) {
				element.setExploding(true);
			}
		}
	}

	/**
	 * Whether the element's grid position lies inside the visible board area.
	 * 
	 * @param ele
	 */
	@Override
	public boolean isMovable(Element ele) {
		Vector2 vector = stage.gridToPosition(ele.posX, ele.posY);
		// x must lie in 0..655 and y at most 1230; no lower y bound is checked.
		return (vector.x >= 0
				&& vector.x <= 655.0f && vector.y <= 1230.0f);
	}

	/**
	 * Get maximum row index in grid map.
	 */
	@Override
	public int getMaxRow() {
		// Returns 0 both for an empty board and for a board whose tiles all sit in row 0.
		int maxY = 0;
		for (Element em : board.tiles.values()) {
			maxY = (em != null && em.posY > maxY) ? em.posY : maxY;
		}
		return maxY;
	}

	@Override
	public List<EffectInfo> getEffects(Element staticEle) {
		List<EffectInfo> effects = new ArrayList<EffectInfo>();
		int x = staticEle.getPosX();
		int y = staticEle.getPosY();

		// Worked example: screen position (100,200) on an even row gives base (132.5,232.5), so
		// spot (x-1,y-1) sits at (100,288.8); a lower row index is placed higher on screen.
		Vector2 position = staticEle.getScreenPosition();
		float p1 = position.x + 32.5f;
		float p2 = position.y + 32.5f;

		if (y % 2 == 0) {
			if (y - 1 >= 0 && x - 1 >= 0 && isFreeCell(x - 1, y - 1)) {
				effects.add(new EffectInfo(x - 1, y - 1, p1
						- 32.5f, p2
						+ 56.3f));
			}
			if (y - 1 >= 0 && x < 10 && isFreeCell(x, y - 1)) {
				effects.add(new EffectInfo(x, y - 1, p1
						+ 32.5f, p2
						+ 56.3f));
			}

			if (x - 1 >= 0 && isFreeCell(x - 1, y)) {
				effects.add(new EffectInfo(x - 1, y, p1
						- 65.0f, p2));
			}
			if (x + 1 < 11 && isFreeCell(x + 1, y)) {
				effects.add(new EffectInfo(x + 1, y, p1
						+ 65.0f, p2));
			}

			if (x - 1 >= 0 && isFreeCell(x - 1, y + 1)) {
				effects.add(new EffectInfo(x - 1, y + 1, p1
						- 32.5f, p2
						- 56.3f));
			}

			if (x < 10 && isFreeCell(x, y + 1)) {
				effects.add(new EffectInfo(x, y + 1, p1
						+ 32.5f, p2
						- 56.3f));
			}
		} else {
			// Odd-row spots mirror getAdjacentPoints, using columns x and x+1 in adjacent rows.
			if (y - 1 >= 0 && isFreeCell(x, y - 1)) {
				effects.add(new EffectInfo(x, y - 1, p1
						- 32.5f, p2
						+ 56.3f));
			}
			if (y - 1 >= 0 && x + 1 < 11 && isFreeCell(x + 1, y - 1)) {
				effects.add(new EffectInfo(x + 1, y - 1, p1
						+ 32.5f, p2
						+ 56.3f));
			}

			if (x - 1 >= 0 && isFreeCell(x - 1, y)) {
				effects.add(new EffectInfo(x - 1, y, p1
						- 65.0f, p2));
			}
			if (x + 1 < 10 && isFreeCell(x + 1, y)) {
				effects.add(new EffectInfo(x + 1, y, p1
						+ 65.0f, p2));
			}

			// The row below is checked without an upper row limit, as in getAdjacentPoints.
			if (isFreeCell(x, y + 1)) {
				effects.add(new EffectInfo(x, y + 1, p1
						- 32.5f, p2
						- 56.3f));
			}
			if (x + 1 < 11 && isFreeCell(x + 1, y + 1)) {
				effects.add(new EffectInfo(x + 1, ++y, p1
						+ 32.5f, p2
						- 56.3f));
			}
		}
		return effects;
	}

	@Override
	public List<Element> getAllElements() {
		List<Element> tiles = new ArrayList<Element>();
		for (Element t : board.tiles.values()) {
			// Only non-null tiles whose grid position passes isMovable are included.
			if ((t != null) && isMovable(t)) {
				tiles.add(t);
			}
		}
		return tiles;
	}

	/**
	 * Marks every element on the board as exploding and returns them.
	 */
	@Override
	public List<Element> getFallingElements() {
		List<Element> fallingTiles = new ArrayList<Element>();
		// Null map values are skipped; each non-null tile is flagged before it is returned, so
		// calling this has side effects.
		for (GridPoint2 p : board.tiles.keySet()) {
			Element e = board.tiles.get(p);
			if (e != null) {
				e.setExploding(true);
				fallingTiles.add(e);
			}
		}
		return fallingTiles;
	}

	/**
	 * The Board wrapper, used for coordinate conversion and, through its nested stage, for adding
	 * actors.
	 */
	public Board stage;
	/**
	 * Level state holding the tiles map, the bodies queue and the pending cell read by chooseSpot.
	 */
	public LevelState2 board;

}
