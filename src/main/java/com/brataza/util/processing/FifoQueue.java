package com.brataza.util.processing;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A first-in-first-out queue of work units for the processors of this package. The processors
 * take the units in the order they arrived. Code that iterates the queue holds
 * {@link #getNextLock()} meanwhile.
 */
public class FifoQueue {

	private final LinkedList<Object> elements = new LinkedList<Object>();

	private final Object nextLock = new Object();

	/**
	 * @return the lock that guards the queue's content; waiting processors wait on it
	 */
	public Object getNextLock() {
		return nextLock;
	}

	/**
	 * Adds a work unit at the end and wakes a waiting processor.
	 */
	public void arrive(Object workUnit) {
		synchronized (nextLock) {
			elements.addLast(workUnit);
			nextLock.notifyAll();
		}
	}

	public boolean isEmpty() {
		synchronized (nextLock) {
			return elements.isEmpty();
		}
	}

	/**
	 * @return an iterator over the waiting units, oldest first; the caller holds
	 *         {@link #getNextLock()} while using it
	 */
	public Iterator iterator() {
		return elements.iterator();
	}

	/**
	 * Removes a waiting unit.
	 *
	 * @return true if it was waiting
	 */
	public boolean remove(Object workUnit) {
		synchronized (nextLock) {
			return elements.remove(workUnit);
		}
	}

	/** Removes all waiting units. */
	void clear() {
		synchronized (nextLock) {
			elements.clear();
		}
	}

	/**
	 * @return the oldest unit, removed, or null if there is none; the caller holds the lock
	 */
	Object poll() {
		return elements.pollFirst();
	}
}
