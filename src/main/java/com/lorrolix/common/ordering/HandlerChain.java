package com.lorrolix.common.ordering;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Runs its handlers one after another; each handler passes on with proceed (possibly later,
 * from an animation) or ends the chain with fail. The finish handler runs after the last
 * handler and after a fail.
 */
public class HandlerChain<C> implements HandlerChainContext<C, Map<String, Object>> {
	private final List<OrderedItem> handlers = new ArrayList<OrderedItem>();
	private OrderedItem finishHandler;
	private int index;

	public void addHandler(OrderedItem handler) {
		handlers.add(handler);
	}

	public void setFinishHandler(OrderedItem handler) {
		finishHandler = handler;
	}

	/** removes all handlers */
	public void reset() {
		handlers.clear();
		index = 0;
	}

	/** sorts the handlers by their order (stable for equal orders) */
	public void prepare() {
		handlers.sort(new Comparator<OrderedItem>() {
			@Override
			public int compare(OrderedItem a, OrderedItem b) {
				return a.compareOrder(b);
			}
		});
	}

	public void start(Map<String, Object> params) {
		index = 0;
		proceed(params);
	}

	@Override
	public void proceed(Map<String, Object> params) {
		if (index < handlers.size()) {
			handlers.get(index++).execute(params, this);
		} else if (index == handlers.size()) {
			finish(params);
		}
	}

	@Override
	public void fail(Map<String, Object> params) {
		if (index <= handlers.size()) {
			finish(params);
		}
	}

	private void finish(Map<String, Object> params) {
		index = handlers.size() + 1;
		if (finishHandler != null) {
			finishHandler.execute(params, this);
		}
	}
}
