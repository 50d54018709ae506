/*
 * Calls countDown on each unblocked increment booster and toggleSign on each unblocked incr/decr
 * magic element. It then waits 0.4 s before setting board.phase and resuming the chain. With none
 * on the board, the chain resumes at once and board.phase is unchanged.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;
import cn.lorrolix.match3.core.booster.IncrDecrMagicElement;
import cn.lorrolix.match3.core.booster.IncrementBooster;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.ordering.HandlerChainContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 激活有关系，但暂时未激活的元素
 */
public class SpecialActivateStep extends BaseStep {

	public SpecialActivateStep(Board board) {
		this(board, ORDER_28);
	}

	public SpecialActivateStep(Board board, int order) {
		super(board);
		this.order = order;
	}

	/**
	 * Selects increment boosters and incr/decr magic elements, skipping any that are frozen or
	 * have an active switch or mask.
	 */
	public List<Element> collectSpecials() {
		List<Element> allElements = context.boardService.getAllElements();
		List<Element> list = new ArrayList<Element>();
		for (Element e : allElements) {
			if ((e instanceof IncrementBooster) || (e instanceof IncrDecrMagicElement)) {
				if (e.getFrozenHelper() != null || e.isSwitchActive() || e.isMaskActive()) {
					continue;
				}
				list.add(e);
			}
		}
		return list;
	}

	@Override
	public void execute(final Map<String, Object> params, final HandlerChainContext next) {
		List<Element> list = collectSpecials();
		if (list != null && list.size() > 0) {
			for (Element e : list) {
				// Because of the else-if, an element that is both kinds only gets countDown.
				if (e instanceof IncrementBooster) {
					((IncrementBooster) e).countDown();
				} else if (e instanceof IncrDecrMagicElement) {
					((IncrDecrMagicElement) e).toggleSign();
				}
			}
			// All updates happen in the same frame, so one 0.4 s delay follows them all rather
			// than one per element.
			context.addAction(Actions.delay(0.4f, Actions.run(new Runnable() {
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
