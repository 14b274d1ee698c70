package com.brataza.util.processing;

/**
 * A queue that keeps only the unit that arrived last: a new unit replaces the one still waiting.
 */
public class LastElementQueue extends FifoQueue {

	@Override
	public void arrive(Object workUnit) {
		synchronized (getNextLock()) {
			clear();
			super.arrive(workUnit);
		}
	}
}
