/*
 * Runs each processor's tasks one at a time in FIFO order on a fixed pool shared by every
 * instance. add queues a task and calls tryStartNext, which, under scheduleLock, polls and submits
 * this object to the pool only when no task is current. run then processes that task, clears it
 * and calls tryStartNext again, so the chain goes on until the queue is empty. Example: add A,
 * then B while A runs; B stays queued until A's run clears currentTask, and then it is polled.
 * Different processors can run at the same time, at most seven at once.
 */
package com.brataza.impl.core.clientcore.concurrency;

import com.brataza.infra.concurrent.IEventBus;
import com.brataza.infra.concurrent.IProcessCallback;
import com.brataza.infra.concurrent.IProcessReference;
import com.brataza.infra.concurrent.IProcessable;
import com.brataza.infra.concurrent.IProcessor;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

public class PooledProcessor implements IProcessor, Runnable {
    static Logger logger = Logger.getLogger(PooledProcessor.class.getName());

    public final static int THREAD_SIZE = 7;
    /**
     * Static, so all instances in the JVM compete for the same seven threads.
     */
    private static ExecutorService executorService = Executors
            .newFixedThreadPool(THREAD_SIZE);

    Queue<IProcessable> queue;
    IProcessable currentTask;
    Thread processingThread;
    Object scheduleLock;

    public PooledProcessor() {
        queue = new LinkedBlockingQueue<IProcessable>();
        currentTask = null;
        processingThread = null;
        scheduleLock = new Object();
    }

    /**
     * Thread callback.
     */
    @Override
    public void run() {
        processCurrentTask();
        clearCurrentTask();
        tryStartNext();
    }

    private void processCurrentTask() {
        // Set only while process runs, so isProcessingThread answers true just for the pool thread
        // working on this processor's current task.
        processingThread = Thread.currentThread();
        IProcessCallback callback = currentTask.getExecutionCallback();
        try {
            notifyCallback(callback, currentTask.process());
        } catch (Throwable t) {
            // Exceptions from the task or its callback are logged here, so run still clears the
            // task and starts the next one.
            logger.log(1, t);
        }
        processingThread = null;
    }

    private void notifyCallback(IProcessCallback callback, Object result) {
        if (callback != null) {
            callback.processed(result);
        }
    }

    IEventBus getEventBus() {
        return OSGiServices.get(IEventBus.class);
    }

    private void clearCurrentTask() {
        currentTask = null;
    }

    private boolean isIdle() {
        return currentTask == null;
    }

    private boolean hasQueuedTasks() {
        return queue.isEmpty() == false;
    }

    private boolean canStartTask() {
        return isIdle() && hasQueuedTasks();
    }

    private boolean pollNextTask() {
        currentTask = queue.poll();
        return currentTask != null;
    }

    private boolean tryStartNext() {
        // Checking idle and polling under one lock keeps two callers from both submitting this
        // processor.
        synchronized (scheduleLock) {
            if (canStartTask()) {
                if (pollNextTask()) {
                    submitToPool();
                    return true;
                }
            }
            return false;
        }
    }

    private void submitToPool() {
        executorService.execute(this);
    }

    @Override
    public void execute(Runnable runnable) {
        add(new NoCallbackProcessable(runnable));
    }

    @Override
    public IProcessReference add(IProcessable processable) {
        IProcessReference ref = new PooledProcessReference(processable, this);
        queue.add(processable);
        tryStartNext();

        return ref;
    }

    @Override
    public boolean isProcessingThread() {
        // False before any task starts, between tasks and on every other thread.
        return processingThread == Thread.currentThread();
    }

    @Override
    public void close() {
        throw new NotImplementedException();
    }

    @Override
	public void exit() {
		throw new NotImplementedException();
	}

}
