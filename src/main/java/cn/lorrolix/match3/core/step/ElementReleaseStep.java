/*
 * Toggles the switch helper of every element that has one and is not frozen, then waits 0.6 s
 * before recording the phase and continuing the step chain. When no such element exists, the chain
 * continues immediately.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lorrolix.common.ordering.HandlerChainContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ElementReleaseStep extends BaseStep {

	public ElementReleaseStep(Board context) {
		this(context, CLEAR_STEP_ORDER);
	}

	public ElementReleaseStep(Board context, int order) {
		super(context);
		this.order = order;
	}

	/**
	 * 找出带有炸弹辅助且未被冻结的元素
	 *
	 * @return List<Element>
	 */
	public List<Element> findStandaloneElements() {
		// Scans every element from boardService. An element with a frozen helper is left out even
		// if it has a switch helper, so a frozen switch never toggles in this step.
		List<Element> elements = context.boardService.getAllElements();
		List<Element> results = new ArrayList<>();
		for (Element element : elements) {
			if (element.getSwitchHelper() != null && element.getFrozenHelper() == null) {
				results.add(element);
			}
		}
		return results;
	}

	@Override
	public void execute(Map<String, Object> params, HandlerChainContext chain) {
		// Toggling happens synchronously for all matches before the single delayed continuation is
		// queued.
		List<Element> standaloneElements = findStandaloneElements();
		if (standaloneElements != null && standaloneElements.size() > 0) {
			for (Element standaloneElement : standaloneElements) {
				standaloneElement.getSwitchHelper().toggle();
			}
			// The 0.6 s delay lets the toggles play before the chain continues; nextOrder is set
			// only on this path, so with no switch helpers it stays unchanged.
			context.addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
				@Override
				public void run() {
					// board.phase takes this step's order (26 by default) only when the delayed
					// run fires, after the toggles have had time to play.
					board.phase = order;
					chain.proceed(params);
				}
			})));
		} else {
			chain.proceed(params);
		}
	}

}
