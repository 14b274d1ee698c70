package com.brataza.util.processing;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.brataza.lib.data.logservice.Logger;

/**
 * Performs an action for each added object once the delay has passed since it was added, unless
 * it was removed meanwhile. Adding an object again starts its delay anew.
 */
public abstract class TimerQueue {

	private static final Logger logger = Logger.getLogger(TimerQueue.class.getName());

	private final long delay;

	/** Waiting objects with the time they are due, in the order they are due. */
	private final LinkedHashMap<Object, Long> due = new LinkedHashMap<Object, Long>();

	private Thread thread;

	public TimerQueue(long delay) {
		this.delay = delay;
	}

	/**
	 * The action for an object whose delay has passed.
	 */
	public abstract void perform(Object data);

	/** Adds the object; its action follows after the delay. */
	public synchronized void add(Object data) {
		due.remove(data);
		due.put(data, Long.valueOf(System.currentTimeMillis() + delay));
		if (thread == null) {
			thread = new Thread(new Runnable() {
				public void run() {
					work();
				}
			}, getClass().getName());
			thread.setDaemon(true);
			thread.start();
		}
		notifyAll();
	}

	/** Removes the object; its action does not follow. */
	public synchronized void remove(Object data) {
		due.remove(data);
		notifyAll();
	}

	private void work() {
		while (true) {
			Object data;
			synchronized (this) {
				try {
					while (true) {
						if (due.isEmpty()) {
							wait();
							continue;
						}
						Map.Entry<Object, Long> first = due.entrySet().iterator().next();
						long wait = first.getValue().longValue() - System.currentTimeMillis();
						if (wait <= 0) {
							break;
						}
						wait(wait);
					}
				} catch (InterruptedException e) {
					return;
				}
				Iterator<Object> it = due.keySet().iterator();
				data = it.next();
				it.remove();
			}
			try {
				perform(data);
			} catch (Throwable t) {
				logger.log(1, "Timer action for " + data + " failed", t);
			}
		}
	}
}
