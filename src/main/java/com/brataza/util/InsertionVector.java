package com.brataza.util;

import java.util.Collection;
import java.util.Vector;

/**
 * A Vector that can insert a whole collection at a position and remove ranges and its last
 * element.
 */
public class InsertionVector extends Vector {

	private static final long serialVersionUID = 1L;

	public InsertionVector() {
		super();
	}

	public InsertionVector(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * Inserts the elements of the collection, in its order, at the index.
	 */
	@SuppressWarnings("unchecked")
	public synchronized void insert(Collection elements, int index) {
		addAll(index, elements);
	}

	/**
	 * Inserts the elements of the array, in its order, at the index.
	 */
	public synchronized void insert(Object[] elements, int index) {
		insert(java.util.Arrays.asList(elements), index);
	}

	/**
	 * Removes the elements from fromIndex (inclusive) to toIndex (exclusive).
	 */
	@Override
	public synchronized void removeRange(int fromIndex, int toIndex) {
		super.removeRange(fromIndex, toIndex);
	}

	/**
	 * Removes the last element.
	 *
	 * @return the removed element
	 * @throws java.util.NoSuchElementException if the vector is empty
	 */
	public synchronized Object takeLastElement() {
		Object last = lastElement();
		removeElementAt(size() - 1);
		return last;
	}
}
