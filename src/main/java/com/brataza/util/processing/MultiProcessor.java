package com.brataza.util.processing;

import com.brataza.lib.data.logservice.Logger;

/**
 * Processes the units of a queue on a fixed number of threads, which start when the queue is
 * set.
 */
public abstract class MultiProcessor {

	private static final Logger logger = Logger.getLogger(MultiProcessor.class.getName());

	private final int threadCount;

	/** Base name of the threads. */
	String name = getClass().getName();

	private FifoQueue queue;

	protected MultiProcessor(int threadCount) {
		this.threadCount = threadCount;
	}

	/**
	 * Processes one unit of the queue.
	 */
	protected abstract void process(Object workUnit);

	/**
	 * Sets the queue and starts the threads that work it off.
	 */
	protected void setQueue(FifoQueue queue) {
		this.queue = queue;
		for (int i = 0; i < threadCount; i++) {
			Thread t = new Thread(new Runnable() {
				public void run() {
					work();
				}
			}, threadCount == 1 ? name : name + "-" + i);
			t.setDaemon(true);
			t.start();
		}
	}

	public FifoQueue getQueue() {
		return queue;
	}

	/** Adds a unit to the queue. */
	public void execute(Object workUnit) {
		queue.arrive(workUnit);
	}

	private void work() {
		Object lock = queue.getNextLock();
		while (true) {
			Object unit;
			synchronized (lock) {
				while ((unit = queue.poll()) == null) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
			try {
				process(unit);
			} catch (Throwable t) {
				logger.log(1, "Processing " + unit + " failed", t);
			}
		}
	}
}
