/*
 * Explodes the area around each element in board.plainElements. execute sets board.phase first,
 * collects target cells with collectExplodePoints, and shows a broom effect on each plain element.
 * After a 0.4 s delay explodeAt resolves every collected cell, and after 0.8 s the list is cleared
 * and the chain resumes. A cell holding an element that isConvertible rejects has its helpers
 * triggered; any other element is replaced by a new one of a random type from the level's element
 * chances.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.booster.BabyElement;
import cn.lorrolix.match3.core.booster.PartnerElement;
import cn.lorrolix.match3.core.booster.RotatingBossElement;
import cn.lorrolix.match3.core.enums.ElementType;
import cn.lorrolix.match3.core.factory.ElementFactory;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.ordering.HandlerChainContext;
import com.lorrolix.common.utils.ActorFactory;
import com.lorrolix.common.utils.AudioManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TintExplodeStep2 extends BaseStep {

	public TintExplodeStep2(Board board) {
		this(board, ORDER_14);
	}

	public TintExplodeStep2(Board board, int order) {
		super(board);
		this.order = order;
	}

	private List<GridPoint2> collectExplodePoints(List<Element> bombElements) {
		List<GridPoint2> candidates = new ArrayList<>();
		for (Element bomb : bombElements) {
			GridPoint2 center = new GridPoint2(bomb.posX, bomb.posY);
			List<GridPoint2> neighbors = neighborsOf(center);
			if (neighbors == null || neighbors.size() <= 0) {
				continue;
			}
			for (GridPoint2 p : neighbors) {
				// candidates is shared across bombs and GridPoint2 compares by coordinates, so a
				// cell in overlapping areas is exploded only once.
				if (candidates.contains(p)) {
					continue;
				}
				// The bomb's own cell is kept even when empty, and explodeAt then does nothing
				// there. Other cells are kept only when they hold an element.
				if (p.equals(center)) {
					candidates.add(p);
					continue;
				}
				Element neighbor = board.getTile(p.x, p.y);
				if (exists(neighbor)) {
					candidates.add(p);
				}
			}
		}
		return candidates;
	}

	private void playExplodeEffects() {
		AudioManager.playSound("sound.tint.explode");
		for (Element be : board.plainElements) {
			Vector2 ep = context.gridToPosition(be.posX, be.posY);
			ActorFactory.addButton("eleBroom", 1f, null, "explode", ep.x + 32.5f, ep.y + 32.5f, context.getStage());
		}
	}

	private void explodeAt(GridPoint2 point) {
		Element e = board.getTile(point.x, point.y);
		if (e == null) {
			return;
		}
		// Elements that isConvertible rejects stay in place, and each helper they carry gets its
		// own trigger call.
		if (!isConvertible(e)) {
			if (e.coveringHelper != null) {
				e.coveringHelper.play();
			}
			if (e.frozenHelper != null) {
				e.frozenHelper.explode();
			}
			if (e.flyingHelper != null) {
				e.flyingHelper.explode();
			}
			if (e.switchHelper != null) {
				e.switchHelper.detach();
			}
			if (e.lockHelper != null) {
				e.lockHelper.start();
			}
			if (e.coveringProducerHelper != null) {
				e.coveringProducerHelper.play();
			}
			if (e.frozenProducerHelper != null) {
				e.frozenProducerHelper.start();
			}
			if (e.maskHelper != null) {
				e.maskHelper.start();
			}
			if (e.chameleonHelper != null) {
				e.chameleonHelper.play();
			}
			if (e.wingHelper != null) {
				e.wingHelper.startFlight();
			}
		} else {
			// A random type is drawn from the level's element chances and passed as the "elements"
			// config value, and the new element takes over the same cell.
			ElementType type = ElementFactory.randomType(board.levelData.getElementChance());
			Map<String, String> m = new HashMap<String, String>();
			m.put("elements", type.code);
			Element newE = ElementFactory.createFromConfig(point.x, point.y, m, context);
			context.stage.addCell(newE);
			board.setTile(point.x, point.y, newE);
			// When the old element had a body, the new one takes it over as non-dynamic and
			// becomes its user data. Otherwise dropBody is called on the new element. The old
			// element is removed either way.
			if (e.body != null) {
				newE.setDynamic(false);
				newE.body = e.body;
				newE.body.setUserData(newE);
			} else {
				newE.dropBody();
			}
			e.remove();
		}
	}

	private boolean isConvertible(Element e) {
		return !(e instanceof PartnerElement) && !(e instanceof BabyElement) && !(e instanceof RotatingBossElement)
				&& e.listener == null && e.getMaskHelper() == null;
	}

	private List<GridPoint2> neighborsOf(GridPoint2 point) {
		List<GridPoint2> neighbors = new ArrayList<>();
		List<GridPoint2> adjacent = context.boardService.getAdjacentPoints(point);
		if (adjacent != null && adjacent.size() > 0) {
			for (GridPoint2 adj : adjacent) {
				// Collects every point adjacent to a point adjacent to the given point, skipping
				// nulls and duplicates.
				for (GridPoint2 nb : context.boardService.getAdjacentPoints(adj)) {
					if (nb != null && !neighbors.contains(nb)) {
						neighbors.add(nb);
					}
				}
			}
		}
		// The point itself is appended if the two-step walk did not already reach it.
		if (!neighbors.contains(point)) {
			neighbors.add(point);
		}
		return neighbors;
	}

	private boolean exists(Element e) {
		return e != null;
	}

	@Override
	public void execute(final Map<String, Object> params, final HandlerChainContext handlerChainContext) {
		if (board.plainElements != null && board.plainElements.size() > 0) {
			board.phase = order;
			final List<GridPoint2> points = collectExplodePoints(board.plainElements);
			playExplodeEffects();
			// Points are collected before the delays, but explodeAt reads each cell's element only
			// when the 0.4 s delay ends.
			context.addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
				public void run() {
					for (GridPoint2 p : points) {
						explodeAt(p);
					}
				}
			})));
			context.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {
				public void run() {
					// board.plainElements is cleared only here, so collectExplodePoints and
					// playExplodeEffects both saw the full list.
					board.plainElements.clear();
					handlerChainContext.proceed(params);
				}
			})));
		} else {
			handlerChainContext.proceed(params);
		}
	}

}
