/*
 * Runs tasks on worker threads that the ThreadStarter starts. Each worker is a ThreadAdapter in a
 * ThreadList, with free workers at the head and busy ones at the end, so start() only has to look
 * at the head. checkThreads() adds workers until minFreeThreads are free, and puts a returning
 * worker back at the head or lets it end when too many are free. The pool's monitor guards the
 * list and the counters, and each worker's own monitor guards its task.
 */
package com.brataza.push.transport.core;

import com.brataza.push.core.impl.PushControllerImpl;
import com.brataza.push.utils.BLink;
import com.brataza.push.utils.BList;

public class ThreadPool {

    int minFreeThreads = 3;
    int maxFreeThreads = 15;
    int maxThreads = 200;
    /**
     * Counts workers without a task: it rises when a worker is created or returns, and falls when
     * start() hands one a task or a surplus worker ends.
     */
    int freeCount = 0;
    ThreadStarter threadStarter;
    ThreadList threads = new ThreadList();
    int threadCounter = 0;
    /**
     * Holds the time of the last release or of the last return within the limit; the next release
     * waits 60 seconds after it.
     */
    long idleSince = 0;
    String poolName;
    long lastNoFreeLog = 0;

    public ThreadPool(ThreadStarter threadStarter, String poolName) {
        this.threadStarter = threadStarter;
        this.poolName = poolName != null ? poolName : "TheadPool";
        // Starts minFreeThreads workers at once, three with the defaults; limits given later to
        // init() apply from the next checkThreads() call.
        checkThreads(null);
    }

    public synchronized void stop() {
        // With both limits at 0, checkThreads() starts no more workers, and each worker is then
        // interrupted and woken.
        maxThreads = 0;
        minFreeThreads = 0;
        ThreadAdapter thread = null;
        while ((thread = threads.next(thread)) != null) {
            thread.stop();
        }
    }

    public void init(int minFreeThreads, int maxFreeThreads, int maxThreads) {
        this.minFreeThreads = minFreeThreads;
        this.maxFreeThreads = maxFreeThreads;
        this.maxThreads = maxThreads;
    }

    private synchronized  void returnToPool(ThreadAdapter threadAdapter) {
        threads.removeThread(threadAdapter);
        synchronized (threadAdapter) {
            threadAdapter.task = null;
            threadAdapter.taskName = null;
        }
        // A worker that was stopped or interrupted is not handed back, so it stays out of the list
        // and its thread ends.
        if (threadAdapter.running && !Thread.currentThread().isInterrupted()) {
            checkThreads(threadAdapter);
        }
    }

    public synchronized boolean start(Runnable task, String name) {

        // Free workers sit at the head, so a busy head means none is free and the pool tries to
        // grow first.
        if (!threads.first().isFree()) {
            checkThreads(null);
        }
        ThreadAdapter threadAdapter = threads.first();
        if (threadAdapter.isFree()) {
            threads.removeThread(threadAdapter);
            freeCount--;
            threads.addToEnd(threadAdapter);
            // The task is set under the worker's monitor, so a worker that has not yet reached
            // wait() sees the task and skips waiting, and a waiting worker wakes on notify().
            synchronized (threadAdapter) {
                threadAdapter.task = task;
                threadAdapter.taskName = name;
                threadAdapter.notify();
            }
            checkThreads(null);
            return true;
        } else {
            if (System.currentTimeMillis() - lastNoFreeLog > 5000) {
                PushControllerImpl.debug(1, "No free pool threads");
                lastNoFreeLog = System.currentTimeMillis();
            }
        }
        return false;
    }

    protected synchronized void checkThreads(ThreadAdapter threadAdapter) {
        if (threadAdapter == null) {
            // Example with an empty pool and the defaults: ThreadPool:0 to ThreadPool:2 go to the
            // head and freeCount becomes 3. A failed start ends the loop.
            while (freeCount < minFreeThreads && threads.size() < maxThreads) {
                ThreadAdapter newThreadAdapter = new ThreadAdapter();
                if (threadStarter.start(newThreadAdapter, "ThreadPool:" + (threadCounter++)))
                    threads.addToFront(newThreadAdapter);
                else {
                    return;
                }
                freeCount++;
            }
        } else {
            freeCount++;
            /*
             * Above maxFreeThreads a returning thread is released, at most
             * once a minute; otherwise it goes back to the pool.
             */
            if (freeCount > maxFreeThreads) {
                // Example with maxFreeThreads 15: the 16th free worker ends only if 60 seconds
                // have passed since idleSince, and a false running ends its loop after
                // returnToPool().
                if (System.currentTimeMillis() - idleSince > 60 * 1000) {
                    threadAdapter.running = false;
                    idleSince = System.currentTimeMillis();
                    freeCount--;
                } else {
                    threads.addToFront(threadAdapter);
                }
            } else {
                idleSince = System.currentTimeMillis();
                threads.addToFront(threadAdapter);
            }
        }
    }

    protected class ThreadAdapter extends BLink implements Runnable {
        Runnable task = null;
        String taskName;
        boolean running = true;
        Thread thread;

        public void stop() {
            this.running = false;
            Thread t = thread;
            if (t != null) {
                t.interrupt();
            }
            synchronized (this) {
                notify();
            }
        }

        public void run() {
            thread = Thread.currentThread();

            while (running && !thread.isInterrupted()) {
                try {
                    synchronized (this) {
                        if (task == null) {
                            thread.setName(poolName + " (sleep)");
                            wait();
                        }
                    }
                    // The task is checked again, because a wake-up from stop() leaves it null.
                    if (task != null) {
                        Thread.currentThread().setName(poolName + (taskName == null ? " (works)" : (" (" + taskName + ")")));
                        task.run();
                    }
                } catch (java.lang.InterruptedException e) {
                    running = false;
                } catch (StopException e) {
                    running = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                returnToPool(this);
            }
        }

        synchronized boolean isFree() {
            return task == null;
        }
    }

    private static class ThreadList extends BList {
        protected synchronized void removeThread(ThreadAdapter threadAdapter) {
            super.remove(threadAdapter);
        }

        protected ThreadAdapter first() {
            return (ThreadAdapter) super.first();
        }

        protected ThreadAdapter next(ThreadAdapter current) {
            return (ThreadAdapter) super.next(current);
        }


        protected synchronized void addToEnd(ThreadAdapter threadAdapter) {
            super.add(threadAdapter);
        }

        protected synchronized void addToFront(ThreadAdapter threadAdapter) {
            super.addFirst(threadAdapter);
        }
    }

}
