package com.lorrolix.common.ordering;

/**
 * Something that is sorted by its order value.
 */
@SuppressWarnings("rawtypes")
public interface Orderable extends Comparable {
	int compareOrder(Orderable o);
}
