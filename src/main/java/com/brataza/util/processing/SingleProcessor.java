package com.brataza.util.processing;

/**
 * Processes the units of a queue one after another on one thread of the given name, which starts
 * at once.
 */
public abstract class SingleProcessor extends MultiProcessor {

	protected SingleProcessor(String name, FifoQueue queue) {
		super(1);
		this.name = name;
		setQueue(queue);
	}
}
