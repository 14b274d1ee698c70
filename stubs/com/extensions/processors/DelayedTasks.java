/*
 * Stands in for com.extensions.processors.DelayedTasks of the outside GUI/XML helper library,
 * which runs tasks later on a thread of its own.
 */
package com.extensions.processors;

import com.brataza.lib.data.logservice.Logger;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks once, after a delay, one after the other on one background thread (not the event
 * thread). A task is pending at most once: scheduling it again moves its time, removing it
 * drops it.
 */
public class DelayedTasks {

    private static final Logger logger = Logger.getLogger(DelayedTasks.class.getName());

    private static final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "DelayedTasks");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static final Map<Runnable, ScheduledFuture<?>> pending = new IdentityHashMap<Runnable, ScheduledFuture<?>>();

    static {
        executor.setRemoveOnCancelPolicy(true);
    }

    protected DelayedTasks() {
    }

    /**
     * Runs the task as soon as the thread is free.
     */
    public static void addTask(Runnable task) {
        rescheduleTask(task, 0);
    }

    /**
     * Runs the task once, delay milliseconds from now; a pending run of it is dropped.
     */
    public static synchronized void rescheduleTask(final Runnable task, long delay) {
        removeTask(task);
        final ScheduledFuture<?>[] self = new ScheduledFuture<?>[1];
        self[0] = executor.schedule(new Runnable() {
            public void run() {
                synchronized (DelayedTasks.class) {
                    if (pending.get(task) == self[0]) {
                        pending.remove(task);
                    }
                }
                try {
                    task.run();
                } catch (Throwable t) {
                    logger.log(1, t);
                }
            }
        }, Math.max(0, delay), TimeUnit.MILLISECONDS);
        pending.put(task, self[0]);
    }

    /**
     * Drops the pending run of the task, if there is one.
     */
    public static synchronized void removeTask(Runnable task) {
        ScheduledFuture<?> future = pending.remove(task);
        if (future != null) {
            future.cancel(false);
        }
    }
}
