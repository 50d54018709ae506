/*
 * Asks boardService to filter elements into a list. A non-empty result is stored as board.bombs
 * and the turn listener's queue is processed; otherwise the chain continues.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;

import com.lorrolix.common.ordering.HandlerChainContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShuffleStep extends BaseStep {

	public ShuffleStep(Board context) {
		this(context, SHUFFLE_STEP_ORDER);
	}

	public ShuffleStep(Board context, int order) {
		super(context);
		this.order = order;
	}

	@Override
	public void execute(Map<String, Object> params, HandlerChainContext chain) {
		List<Element> stabElements = new ArrayList<>();
		// filterElements receives an empty list, and its return value replaces that list.
		stabElements = context.boardService.filterElements(stabElements);
		if (stabElements != null && stabElements.size() > 0) {
			board.bombs = stabElements;
			// This branch does not call chain.proceed.
			context.turnListener.processQueue();
		} else {
			chain.proceed(params);
		}
	}

}
