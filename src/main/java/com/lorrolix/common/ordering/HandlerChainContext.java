package com.lorrolix.common.ordering;

/**
 * Handed to each handler of a chain: the handler calls proceed to run the next handler,
 * or fail to end the chain. Either way the finish handler runs at the end.
 */
public interface HandlerChainContext<C, P> {
	void proceed(P params);

	void fail(P params);
}
