/*
 * Base class for chain steps that sort by their public order field. compareTo casts its argument
 * to OrderedItem and subtracts the orders, so lower orders sort first.
 */
package com.lorrolix.common.ordering;

import java.util.Map;

public abstract class OrderedItem implements Orderable{
	public int order;

	/** does this item's work, then calls chain.proceed or chain.fail */
	@SuppressWarnings("rawtypes")
	public abstract void execute(Map<String, Object> params, HandlerChainContext chain);

	public int compareOrder(Orderable i) {
		OrderedItem s2 = (OrderedItem) i;
		return order-s2.order;
	}
	
	@Override
	public int compareTo(Object o) {
		return compareOrder((Orderable)o);
	}
	
}
