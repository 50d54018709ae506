/*
 * Calls onRelease on every chameleon element that nothing blocks, then waits 0.6 s before setting
 * board.phase and resuming the chain. When no element qualifies, the chain resumes at once and
 * board.phase is left unchanged.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.ordering.HandlerChainContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 激活有关系，但暂时未激活的元素
 */
public class ElementActivateStep extends BaseStep {

	public ElementActivateStep(Board board) {
		this(board, ORDER_21);
	}

	public ElementActivateStep(Board board, int order) {
		super(board);
		this.order = order;
	}

	/**
	 * Selects elements with a chameleon helper and no covering, frozen or frozen producer helper,
	 * and no active switch or mask.
	 */
	public List<Element> collectActivatable() {
		List<Element> list = new ArrayList<Element>();
		// Reads board.tiles directly, so null values from the map have to be skipped.
		for (Element e : board.tiles.values()) {
			if (e != null && e.getChameleonHelper() != null && e.getCoveringHelper() == null
					&& e.getFrozenHelper() == null && e.getFrozenProducerHelper() == null
					&& !e.isSwitchActive() && !e.isMaskActive()) {
				list.add(e);
			}
		}
		return list;
	}

	@Override
	public void execute(final Map<String, Object> params, final HandlerChainContext next) {
		List<Element> list = collectActivatable();
		if (list != null && list.size() > 0) {
			for (Element e : list) {
				// All elements are released in the same frame, so one 0.6 s delay is shared by all
				// of them rather than one per element.
				e.onRelease();
			}
			context.addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
				public void run() {
					board.phase = order;
					next.proceed(params);
				}
			})));
		} else {
			next.proceed(params);
		}
	}

}
