package com.brataza.util.processing;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks on pooled threads: an idle thread is reused, else a new one is made; threads idle
 * for a minute end.
 */
public class ThreadPool {

	private static final AtomicInteger POOLS = new AtomicInteger();

	private final String name = "ThreadPool-" + POOLS.incrementAndGet();

	private final AtomicInteger threads = new AtomicInteger();

	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
			new SynchronousQueue<Runnable>(), new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, name + "-" + threads.incrementAndGet());
					t.setDaemon(true);
					return t;
				}
			});

	/** Runs the task on a thread of the pool. */
	public void execute(Runnable task) {
		executor.execute(task);
	}

	public String getName() {
		return name;
	}

	/** @return the number of threads the pool has now */
	public int getThreadCount() {
		return executor.getPoolSize();
	}
}
