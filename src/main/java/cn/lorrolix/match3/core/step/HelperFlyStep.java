/*
 * Turns the board's pending random helpers into helper flights and a batch of matches.
 * groupByNeighbors assigns each source element its swappable neighbours, and no neighbour goes to
 * two sources. execute launches one flyer per pair, gathers each target's group plus any linked
 * removals, and marks them exploding. 1.2 s later it stores them as board.matches and calls
 * turnListener.processQueue instead of proceeding the chain. When there is nothing to do, the
 * chain proceeds at once.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.ordering.HandlerChainContext;
import com.lorrolix.common.scene2d.ui.actors.RoleActor;
import com.lorrolix.common.utils.AudioManager;
import com.lorrolix.common.utils.EffectUtils;
import com.lorrolix.common.utils.GeometryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends helpers from pending matched elements to their swappable neighbours
 * and explodes the groups those neighbours belong to.
 */
public class HelperFlyStep extends BaseStep {

	public HelperFlyStep(Board board) {
		this(board, ORDER_8);
	}

	public HelperFlyStep(Board board, int order) {
		super(board);
		this.order = order;
	}

	private float flyDuration(Vector2 startPosition, Vector2 endPosition) {
		float d = GeometryUtils.scaledDistance(startPosition.x, startPosition.y, endPosition.x, endPosition.y, 500f);
		// The value from scaledDistance is clamped to between 0.5 and 1 second: 0.3 becomes 0.5,
		// 1.4 becomes 1, and 0.7 stays.
		return d < 0.5f ? 0.5f : d > 1f ? 1f : d;
	}

	/**
	 * Appends each element of list2 not already in list1, changing list1 in place and returning
	 * it. Because list1 grows during the loop, duplicates inside list2 are also added only once.
	 */
	public static List<Element> mergeUnique(List<Element> list1, List<Element> list2) {
		for (Element e : list2) {
			if (!list1.contains(e))
				list1.add(e);
		}
		return list1;
	}

	private Map<Element, List<Element>> groupByNeighbors(List<Element> checkedElements) {
		Map<Element, List<Element>> m = new HashMap<Element, List<Element>>();
		List<Element> usedElements = new ArrayList<>();
		for (Element e : checkedElements) {
			List<Element> related = context.boardService.findNeighbors(e);
			List<Element> valid = new ArrayList<Element>();
			for (Element re : related) {
				// usedElements is shared across all sources, so a neighbour goes to whichever
				// source comes first in checkedElements.
				if (isActiveElement(re) && !usedElements.contains(re)) {
					usedElements.add(re);
					valid.add(re);
				}
				// The entry is written inside the inner loop. A source with no neighbours
				// therefore gets no entry at all, while one whose neighbours were all taken or
				// unswappable gets an empty list.
				m.put(e, valid);
			}
		}
		return m;
	}

	private void spawnHelperFly(Element from, Element target) {
		AudioManager.playSound("sound.helper.fly");
		RoleActor flyer = new RoleActor("helper", 1f);
		flyer.play("fly", true);
		flyer.setTint("white");
		Vector2 p = context.gridToPosition(from.posX, from.posY);
		flyer.setPosition(p.x + 32.5f, p.y + 32.5f);
		context.getStage().addActor(flyer);
		flyHelperTo(flyer, target);
	}

	private void spawnHelperFlies(Element from, List<Element> targets) {
		for (Element target : targets) {
			spawnHelperFly(from, target);
		}
	}

	private void flyHelperTo(RoleActor flyer, Element target) {
		// The destination is the target's local point (32.5, 32.5) converted to stage coordinates,
		// matching the 32.5 offset used for the flyer's start.
		Vector2 destPos = target.localToStageCoordinates(new Vector2(32.5f, 32.5f));
		float duration = flyDuration(new Vector2(flyer.getX(), flyer.getY()), destPos);
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("bmt.x", destPos.x);
		m.put("bmt.y", destPos.y);
		m.put("bmt.duration", duration);
		// The two st durations are each half of the move duration, so together they equal
		// bmt.duration.
		m.put("st1.duration", duration / 2);
		m.put("st2.duration", duration / 2);
		m.put("r.runnable", new Runnable() {
			public void run() {
				AudioManager.playSound("sound.helper.dohelp");
				flyer.play("explode", false);
			}
		});
		EffectUtils.playEffect(flyer, "EleHelperFly", m);
	}

	private boolean isActiveElement(Element re) {
		return re != null && re.canSwap();
	}

	@Override
	public void execute(final Map<String, Object> params, final HandlerChainContext handlerChainContext) {
		if (board.randomHelpers.size() > 0) {
			Map<Element, List<Element>> m = groupByNeighbors(board.randomHelpers);
			// Pending helpers are cleared right after grouping, so each one is handled by only one
			// run of this step.
			board.randomHelpers.clear();
			if (m.size() > 0) {
				List<Element> hasHelpers = new ArrayList<Element>();
				for (Element e : m.keySet()) {
					List<Element> targets = m.get(e);
					if (targets.size() > 0) {
						spawnHelperFlies(e, targets);
						for (Element target : targets) {
							List<Element> l = new ArrayList<Element>();
							context.boardService.convertElements(target, target.getType(), l);
							if (l.size() >= 0) {
								for (Element b : l) {
									// hasHelpers doubles as the seen set, so an element is handled
									// once even when several targets share a group.
									if (!hasHelpers.contains(b)) {
										hasHelpers.add(b);
										if (b.getListener() != null) {
											ArrayList<Element> linkedElements = new ArrayList<>();
											// For an element with a listener, markForRemoval fills
											// linkedElements. These are merged in, but they are
											// not themselves checked for listeners.
											context.boardService.markForRemoval(b, linkedElements);
											mergeUnique(hasHelpers, linkedElements);
										}
									}
								}
							}
						}
					}
				}
				for (Element e : hasHelpers) {
					e.setExploding(true);
				}
				// The chain is not resumed here. Control passes to turnListener.processQueue once
				// board.matches holds the collected elements, even when every target list was
				// empty and the list is empty.
				context.addAction(Actions.delay(1.2f, Actions.run(new Runnable() {
					public void run() {
						board.matches = hasHelpers;
						context.turnListener.processQueue();
					}
				})));
			} else {
				handlerChainContext.proceed(params);
			}
		} else {
			handlerChainContext.proceed(params);
		}
	}
}
