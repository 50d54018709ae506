package com.lorrolix.common.ordering;

public abstract class OrderedItem implements Orderable{
	public int order;

	/**
	 * Ascending by order. Both sides must be OrderedItem, because of the cast.
	 */
	public int compareOrder(Orderable i) {
		OrderedItem s2 = (OrderedItem) i;
		return order-s2.order;
	}
	
	@Override
	public int compareTo(Object o) {
		return compareOrder((Orderable)o);
	}
	
}
