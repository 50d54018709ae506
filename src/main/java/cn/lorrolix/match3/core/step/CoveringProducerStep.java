/*
 * Spreads covering producers to neighbouring cells. collectCoverable finds every eligible
 * producer, and mapCoverTargets gives each one a distinct random neighbour, or null, through
 * pickCoverTarget and a shared taken list. execute then animates each pair with
 * animateCoveringProducer. A producer with a target sends a flyer that, on landing, installs a new
 * CoveringProducer on that neighbour; one without a target sends its flyer off screen. The chain
 * resumes 1.1 s later with board.phase set to this step's order.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.CoveringProducer;
import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.enums.ElementType;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.lorrolix.common.ordering.HandlerChainContext;
import com.lorrolix.common.scene2d.action.JumpAction;
import com.lorrolix.common.scene2d.ui.actors.RoleActor;
import com.lorrolix.common.utils.AudioManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoveringProducerStep extends BaseStep {

	public CoveringProducerStep(Board board) {
		this(board, ORDER_30);
	}

	public CoveringProducerStep(Board board, int order) {
		super(board);
		this.order = order;
	}

	/**
	 * Only the neighbour returned goes into hasTaken. Producers handled later skip it. Returns
	 * null when none qualifies.
	 */
	private Element pickCoverTarget(Element producer, List<Element> hasTaken) {
		List<Element> neighbors = context.boardService.findNeighbors(producer);
		List<Element> candidates = new ArrayList<>(6);
		
		if(neighbors!=null&&neighbors.size()>0) {
			for(Element e:neighbors) {
				// Producers never qualify here because isCoverTarget rejects elements with a
				// covering producer helper, so one producer never picks another as its target.
				if (isCoverTarget(e) && !hasTaken.contains(e)&& context.boardService.isMovable(e)) {
					candidates.add(e);
				}
			}
		}
		if(candidates.size()>0) {
			// MathUtils.random with two ints includes both ends, so with three candidates the
			// index is 0, 1 or 2.
			int index = MathUtils.random(0, candidates.size() - 1);
			hasTaken.add(candidates.get(index));
			return candidates.get(index);
		}
		return null;
	}

	/**
	 * Producers are elements with a covering producer helper, no covering helper, and no active
	 * switch or mask.
	 */
	private List<Element> collectCoverable() {
		List<Element> allElements = context.boardService.getAllElements();
		List<Element> coverProducers = new ArrayList<Element>();
		for (Element e : allElements) {
			if (e.getCoveringProducerHelper()!=null && e.getCoveringHelper()==null && e.isSwitchActive() == false && e.isMaskActive() == false) {
				coverProducers.add(e);
			}
		}
		return coverProducers;
	}

	private boolean isCoverTarget(Element element) {
		return element != null && element.getCoveringHelper()==null && element.getCoveringProducerHelper()==null 
				&& element.getFrozenProducerHelper()==null && element.elementType != ElementType.rotateboss;
	}

	private Map<Element,Element> mapCoverTargets() {
		// Stays null when no producer qualifies, and execute then resumes the chain at once.
		Map<Element,Element> map=null;
		
		List<Element> coverProducers = collectCoverable();
		if (coverProducers != null && coverProducers.size() > 0) {
			map=new HashMap<Element,Element>();
			List<Element> hasTaken = new ArrayList<Element>();
			// Producers earlier in the list get first choice of neighbours. A null target is still
			// stored, so that producer counts toward execute's map size and gets the off-screen
			// animation.
			for (Element producer : coverProducers) {
				Element target = pickCoverTarget(producer, hasTaken);
				map.put(producer, target);
			}
		}
		return map;
	}

	private void animateCoveringProducer(final Element producer, final Element ct) {
		producer.getCoveringProducerHelper().produce(null);
		RoleActor flyElection = new RoleActor("coveringProducer");
		flyElection.play("idle", true);
		flyElection.setVisible(false);
		Vector2 producerPos = context.gridToPosition(producer.posX, producer.posY);
		// The same 32.5 offset is added at the start and at the jump's end, so the flyer starts
		// and lands at matching points within their cells.
		flyElection.setPosition(producerPos.x + 32.5f, producerPos.y + 32.5f);
		context.getStage().addActor(flyElection);
		if (ct != null) {
			Vector2 coverTarget = context.gridToPosition(ct.posX, ct.posY);
			JumpAction ja = new JumpAction(coverTarget.x + 32.5f, coverTarget.y + 32.5f, 50f, 0.3f);
			final Runnable jobToRun = new Runnable() {
				public void run() {
					CoveringProducer covering = new CoveringProducer();
					// The covering is attached at 1.1 s, as the jump lands.
					covering.attach(ct);
					ct.setCoveringProducerHelper(covering);
				}
			};
			
			final RunnableAction flyingSound=Actions.run(new Runnable() {
				public void run() {
					AudioManager.playSound("sound.covering.create");					
				}
			});
			
			// The flyer stays hidden for 0.8 s, then appears, plays the creation sound and jumps
			// for 0.3 s. It is removed at 1.1 s.
			flyElection.addAction(Actions.sequence(Actions.delay(0.8f), Actions.visible(true),flyingSound, ja,
					Actions.removeActor()));
			context.addAction(Actions.delay(1.1f, Actions.run(jobToRun)));
		} else {
			AudioManager.playSound("sound.producer.explode");
			// The flyer leaves 300 to 500 units to the left or right at random and ends at y -200.
			// Its arc height is producerPos.y + 400, so a producer at y 300 gives a 700-unit rise
			// over 2 s.
			float offsetX = MathUtils.random(300, 500);
			offsetX = MathUtils.randomBoolean() ? -offsetX : offsetX;
			float flyToY = -200f;
			float flyHeight = producerPos.y - flyToY + 200;
			JumpAction ja = new JumpAction(producerPos.x + offsetX, flyToY, flyHeight, 2f);
			flyElection.addAction(Actions.sequence(Actions.delay(0.8f), Actions.visible(true), ja, Actions.removeActor()));
		}
	}

	@Override
	public void execute(final Map<String, Object> params, final HandlerChainContext next) {
		final Map<Element,Element> map = mapCoverTargets();
		if (map != null && map.size() > 0) {
			// Every producer's animation starts in the same frame, so all flyers share the 0.8 s
			// and 1.1 s timings.
			for (Element producer : map.keySet()) {
				animateCoveringProducer(producer, map.get(producer));
			}
			// The 1.1 s wait covers the 0.8 s delay plus the 0.3 s jump. The 2 s fly-off keeps
			// running after the chain proceeds.
			context.addAction(Actions.delay(1.1f, Actions.run(new Runnable() {
				public void run() {
					board.phase=order;
					next.proceed(params);
				}
			})));
		} else {
			next.proceed(params);
		}
	}

}
