/*
 * Plans moves one at a time for elements carrying a wing helper. Each accepted plan is written
 * into the level's tiles straight away, so the next search sees the updated layout. For each
 * candidate, an empty-cell map is built and flooded from the element's own cell. A target is then
 * taken from the lowest-numbered row with linked nodes, and PathFinder supplies the route. Once
 * planning ends, all moves animate together and the chain resumes after the longest one, with a
 * 0.5 s floor. Moved elements are excluded from later searches, so each element moves at most once
 * per step.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.entity.GridNode;
import cn.lorrolix.match3.core.board3.BoardService;
import cn.lorrolix.match3.core.utils.GridFlood;
import cn.lorrolix.util.PathFinder;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.lorrolix.common.ordering.HandlerChainContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moves elements that carry a wing helper along a path toward an empty cell in a lower-numbered
 * row.
 */
public class GatherStep extends BaseStep {
	/**
	 * The Board's boardService, used here for the row count, element lists and adjacency.
	 */
	BoardService grid;

	public GatherStep(Board context) {
		this(context, MOVE_STEP_ORDER);
	}

	public GatherStep(Board context, int order) {
		super(context);
		grid = context.boardService;
		this.order = order;
	}

	/**
	 * One accepted move: the element, its start and target cells, and the node path PathFinder
	 * returned.
	 */
	static class MovePlan {

		Element element;
		GridPoint2 from;
		GridPoint2 to;
		List<GridNode> path;
	}

	/**
	 * Each path node takes 0.08 s, so a 5-node path returns 0.4 s; the wing helper is marked
	 * flying until the final run action.
	 */
	private float moveElement(MovePlan plan) {
		Element master = plan.element;
		List<GridNode> path = plan.path;

		master.toFront();
		master.resetBody();

		SequenceAction seq = new SequenceAction();
		// Moves are queued in sequence so the element walks node by node, using stage-local
		// coordinates from gridToLocal.
		for (GridNode p : path) {
			Vector2 world = context.gridToLocal(p.posX, p.posY);
			seq.addAction(Actions.moveTo(world.x, world.y, 0.08f));
		}
		if (master.wingHelper != null) {
			master.wingHelper.setFlying(true);
		}
		seq.addAction(Actions.run(new Runnable() {
			@Override
			public void run() {
				if (master.wingHelper != null) {
					master.wingHelper.setFlying(false);
				}
			}
		}));
		master.addAction(seq);
		return path.size() * 0.08f;
	}

	/**
	 * All plans start animating at once, and the longest duration is returned. For example, paths
	 * of 3 and 5 nodes give 0.4 s.
	 */
	private float moveAll(List<MovePlan> plans) {
		float maxDuration = 0;
		for (MovePlan plan : plans) {
			float duration = moveElement(plan);
			if (duration > maxDuration) {
				maxDuration = duration;
			}
		}
		return maxDuration;
	}

	/**
	 * topRow starts at source.posY, so only linked nodes with a strictly smaller posY can qualify.
	 * With no such node, null is returned. Example: a source in row 5 with linked nodes in rows 3
	 * and 4 targets row 3.
	 */
	private GridPoint2 pickTarget(Element source, Map<String, GridNode> blockers) {
		int topRow = source.posY;
		boolean found = false;
		Collection<GridNode> values = blockers.values();
		for (GridNode g : values) {
			if (g != null && g.linked && g.posY < topRow) {
				topRow = g.posY;
				found = true;
			}
		}
		GridPoint2 p = null;
		if (found) {
			List<GridPoint2> candidates = new ArrayList<>();
			List<GridPoint2> passable = new ArrayList<>();
			for (GridNode g : values) {
				if (g.posY == topRow) {
					if (!g.linked) {
						continue;
					}
					GridPoint2 point = new GridPoint2(g.posX, g.posY);
					candidates.add(point);
					if (hasCompatibleNeighbor(source, point)) {
						passable.add(point);
					}
				}
			}
			// Cells where boardService reports an element of the same type are preferred.
			// Otherwise any linked cell in that row is picked. Both picks use MathUtils.random,
			// whose bounds are inclusive.
			if (passable.size() > 0) {
				p = passable.get(MathUtils.random(0, passable.size() - 1));
			}
			if (p == null && candidates.size() > 0) {
				p = candidates.get(MathUtils.random(0, candidates.size() - 1));
			}
		}
		return p;
	}

	/**
	 * Tiles are moved in board as soon as each plan is accepted. buildEmptyCellMap reads board, so
	 * the next search sees the source as empty and the target as taken.
	 */
	private List<MovePlan> planMoves() {
		List<MovePlan> plans = new ArrayList<>();
		List<Element> exclude = new ArrayList<>();
		for (MovePlan plan; (plan = nextMove(exclude)) != null;) {
			GridPoint2 p = plan.to;
			Element element = plan.element;
			board.setTile(element.posX, element.posY, null);
			element.setPosX(p.x);
			element.setPosY(p.y);
			board.setTile(p.x, p.y, element);

			plans.add(plan);
			exclude.add(element);
		}
		return plans;
	}

	private boolean hasCompatibleNeighbor(Element source, GridPoint2 cell) {
		List<Element> cellElements = context.boardService.getElementsAt(cell);
		if (cellElements != null && cellElements.size() > 0) {
			for (Element element : cellElements) {
				if (element != null && element.isSameType(source)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Tries movable elements in list order and returns the first one that has both a target and a
	 * non-empty path. Elements that fail are dropped for this call only. A null result ends
	 * planning.
	 */
	private MovePlan nextMove(List<Element> exclude) {
		List<Element> movables = findMovableElements(exclude);
		MovePlan result = null;
		while (movables.size() > 0) {
			// The map is rebuilt for each candidate because the source node is added to it and
			// flood flags are set on its nodes.
			Map<String, GridNode> blockers = buildEmptyCellMap();
			Element element = movables.remove(0);
			List<GridNode> group = new ArrayList<>();
			// The source cell holds a tile, so it is absent from the empty map. It is added here
			// as the linked seed so the flood and the path search can start from it.
			GridNode from = new GridNode(element.posX, element.posY, blockers);
			blockers.put(element.posX + "," + element.posY, from);
			from.linked = true;
			group.add(from);
			GridFlood.expandGroup(group);
			GridPoint2 target = pickTarget(element, blockers);
			if (target == null) {
				continue;
			}
			List<GridNode> path = new PathFinder().findPath(blockers, element.posX, element.posY, target.x, target.y);
			if (path == null || path.size() <= 0) {
				continue;
			}
			MovePlan plan = new MovePlan();
			plan.element = element;
			plan.from = new GridPoint2(element.posX, element.posY);
			plan.to = new GridPoint2(target.x, target.y);
			plan.path = path;
			result = plan;
			break;
		}
		return result;
	}

	/**
	 * Each empty tile gets a fresh GridNode that is built with a reference to this same map.
	 * Columns run 0 to 10 on even rows and 0 to 9 on odd rows.
	 */
	private Map<String, GridNode> buildEmptyCellMap() {
		Map<String, GridNode> blockers = new HashMap<>();
		// Rows 0 through getMaxRow()+1 inclusive, e.g. 5 gives rows 0 to 6; keys are "x,y".
		int rows = grid.getMaxRow() + 1;
		for (int rowPos = 0; rowPos <= rows; rowPos++) {
			for (int colPos = 0; colPos < 11; colPos++) {
				// 奇数行没有最后一列
				if (rowPos % 2 == 1 && colPos == 10) {
					continue;
				}
				Element existing = board.getTile(colPos, rowPos);
				if (existing == null) {
					GridNode node = new GridNode(colPos, rowPos, blockers);
					blockers.put(colPos + "," + rowPos, node);
				}
			}
		}
		return blockers;
	}

	/**
	 * Elements with a wing helper, not yet moved, that have at least one empty adjacent cell.
	 */
	private List<Element> findMovableElements(List<Element> exclude) {
		List<Element> movables = new ArrayList<>();
		List<Element> all = grid.getAllElements();
		for (Element element : all) {
			if (element == null || element.getWingHelper() == null) {
				continue;
			}
			if (exclude.contains(element)) {
				continue;
			}
			GridPoint2 gp = new GridPoint2(element.getPosX(), element.getPosY());
			// One empty adjacent tile is enough; the break stops the element from being added more
			// than once.
			List<GridPoint2> adjacency = grid.getAdjacentPoints(gp);
			for (GridPoint2 point : adjacency) {
				Element existing = board.getTile(point.x, point.y);
				if (existing == null) {
					movables.add(element);
					break;
				}
			}
		}
		return movables;
	}

	@Override
	public void execute(Map<String, Object> params, HandlerChainContext chain) {
		// planMoves has already written every new position into board before any animation starts.
		List<MovePlan> plans = planMoves();
		if (plans != null && plans.size() > 0) {
			float duration = moveAll(plans);
			// The wait is at least 0.5 s. A 3-node path (0.24 s) still waits 0.5 s, while a
			// 10-node path waits 0.8 s.
			context.addAction(Actions.delay(Math.max(0.5f, duration), Actions.run(new Runnable() {
				@Override
				public void run() {
					chain.proceed(params);
				}
			})));
		} else {
			chain.proceed(params);
		}
	}
}
