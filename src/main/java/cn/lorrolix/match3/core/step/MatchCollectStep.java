/*
 * Checks the elements spawned since the last pass for groups of three or more, using
 * convertElements to collect each group. Any groups found are merged with the helper-carrying
 * elements that selectMatching returns. The result is stored in board.matches and handed to
 * turnListener.processQueue instead of resuming the chain; otherwise the chain proceeds.
 * spawnedElements is cleared in both cases.
 */
package cn.lorrolix.match3.core.step;

import cn.lorrolix.match3.core.Element;
import cn.lorrolix.match3.core.board2.Board;

import com.lorrolix.common.ordering.HandlerChainContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MatchCollectStep extends BaseStep {

	public MatchCollectStep(Board board) {
		this(board, ORDER_20);
	}

	public MatchCollectStep(Board board, int order) {
		super(board);
		this.order = order;
	}

	private List<Element> findMatchGroups() {
		List<Element> checkedElements = board.spawnedElements;
		if (checkedElements == null || checkedElements.size() <= 0) {
			return null;
		}
		List<Element> toExplodeList = new ArrayList<Element>();
		for (Element e : checkedElements) {
			List<Element> connected = new ArrayList<>();
			context.boardService.convertElements(e, e.elementType, connected);
			// A group of two is ignored, while a group of three adds all three elements, each only
			// once across groups.
			if (connected.size() >= 3) {
				for (Element ie : connected) {
					if (!toExplodeList.contains(ie)) {
						toExplodeList.add(ie);
					}
				}
			}
		}
		if (toExplodeList.size() > 0) {
			// Only elements from selectMatching that carry a helper are kept, and they are
			// appended after the matched elements.
			List<Element> linkNodes = context.boardService.selectMatching(toExplodeList);
			List<Element> result = new ArrayList<>(toExplodeList);
			for (Element linkNode : linkNodes) {
				if (linkNode != null && linkNode.hasAnyHelper() && !result.contains(linkNode)) {
					result.add(linkNode);
				}
			}
			return result;
		}
		return null;
	}

	@Override
	public void execute(final Map<String, Object> params, final HandlerChainContext next) {
		List<Element> result = findMatchGroups();
		if (result != null && result.size() > 0) {
			board.spawnedElements.clear();
			board.matches = result;
			context.turnListener.processQueue();
		} else {
			board.spawnedElements.clear();
			next.proceed(params);
		}
	}

}
