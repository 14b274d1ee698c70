package com.brataza.util.processing;

import com.brataza.lib.data.logservice.Logger;

/**
 * Processes the units of a queue one after another on its own thread, which {@link #start()}
 * starts. Processing can be suspended and resumed; {@link #kill()} ends the thread once
 * {@link #stillAlive()} says so (by default at once, leaving waiting units unprocessed).
 */
public abstract class QueueProcessor {

	private static final Logger logger = Logger.getLogger(QueueProcessor.class.getName());

	/** Time in ms a waiting thread looks again whether it is still alive. */
	private static final long WAIT_MS = 500;

	private final FifoQueue queue;

	private final Thread thread;

	private volatile boolean killed = false;

	private volatile boolean suspended = false;

	protected QueueProcessor(FifoQueue queue) {
		this.queue = queue;
		this.thread = new Thread(new Runnable() {
			public void run() {
				processLoop();
			}
		}, getClass().getName());
		this.thread.setDaemon(true);
	}

	/**
	 * Processes one unit of the queue.
	 */
	protected abstract void process(Object workUnit);

	public FifoQueue getQueue() {
		return queue;
	}

	public void setName(String name) {
		thread.setName(name);
	}

	/** Starts the processing thread. */
	public void start() {
		thread.start();
	}

	/** @return true until {@link #kill()} is called */
	public boolean isAlive() {
		return !killed;
	}

	/**
	 * @return whether the processing thread goes on; by default {@link #isAlive()}
	 */
	protected boolean stillAlive() {
		return isAlive();
	}

	/** Asks the processing thread to end. */
	public void kill() {
		killed = true;
		wake();
	}

	/** Waits until the processing thread has ended. */
	public void join() throws InterruptedException {
		thread.join();
	}

	/** Holds back the waiting units until {@link #resumeProcessing()}. */
	public void suspendProcessing() {
		suspended = true;
	}

	/** Goes on processing the waiting units. */
	public void resumeProcessing() {
		suspended = false;
		wake();
	}

	private void wake() {
		synchronized (queue.getNextLock()) {
			queue.getNextLock().notifyAll();
		}
	}

	private void processLoop() {
		while (stillAlive()) {
			Object unit = null;
			synchronized (queue.getNextLock()) {
				if (!suspended) {
					unit = queue.poll();
				}
				if (unit == null) {
					try {
						queue.getNextLock().wait(WAIT_MS);
					} catch (InterruptedException e) {
						return;
					}
					continue;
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
