/*
 * Moves push event delivery off the caller's thread. Each receiver queues incoming events in its
 * own list and hands a drain task to one static worker thread shared by all receivers. The worker
 * runs tasks in order, and each task delivers the receiver's events to its delegate first-in
 * first-out until the list is empty. A slow delegate therefore delays every receiver's events.
 */
package com.brataza.impl.com.fepush;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEPushListener;

import java.util.LinkedList;

public class QueueingPushReceiver
  implements IFEPushListener
{
  static Logger logger = Logger.getLogger(QueueingPushReceiver.class.getName());
  private static PushEventQueue eventQueue = new PushEventQueue();
  protected IFEPushListener delegate;
  protected LinkedList events = new LinkedList();
  private static class PushEventQueue extends Thread
  {
    private LinkedList<Runnable> tasks = new LinkedList<>();

    public PushEventQueue()
    {
      setName("ApplicationEventQueue");
      start();
    }

    public synchronized void enqueue(Runnable r) {
      this.tasks.add(r);
      notify();
    }
    public void run() {
      while (true)
        try {
          Runnable task;
          // The lock is held only for poll and the emptiness check, not while a task runs. Waiting
          // right after checking isEmpty under that lock means an enqueue's notify cannot be
          // missed.
          do {
            synchronized (this) {
              task = this.tasks.poll();
            }
            if (task != null)
              task.run();
            synchronized (this) {
              if (this.tasks.isEmpty())
                wait();
            }
          }
          while (task != null);
        } catch (InterruptedException e) {
          // An interrupt ends the worker for good; any other Throwable from a task is printed and
          // the loop goes on.
          return;
        } catch (Throwable t) {
          t.printStackTrace();
        }
    }
  }

  QueueingPushReceiver(IFEPushListener realListener)
  {
    this.delegate = realListener;
  }

  public void pushPerformed(FEPushEvent event) {
    synchronized (this.events) {
      this.events.addLast(event);
      // Each event enqueues one task; once an earlier task has drained the list, later ones find
      // it empty and return at once.
      eventQueue.enqueue(new Runnable()
      {
        public void run() {
          try {
            FEPushEvent event = null;
            while (true) {
              boolean hasEvent = false;
              synchronized (QueueingPushReceiver.this.events) {
                if (QueueingPushReceiver.this.events.size() > 0) {
                  event = (FEPushEvent)QueueingPushReceiver.this.events.removeFirst();
                  hasEvent = true;
                }
              }
              if (hasEvent) {
                try {
                  QueueingPushReceiver.this.delegate.pushPerformed(event);
                }
                catch (Throwable t) {
                  // A failing delegate is logged and the loop moves on to the next event.
                  QueueingPushReceiver.logger.log(1, t);
                }
              }
              synchronized (QueueingPushReceiver.this.events) {
                if (QueueingPushReceiver.this.events.size() == 0)
                  return;
              }
            }
          }
          catch (Throwable t) {
            QueueingPushReceiver.logger.log(1, t);
          }
        }
      });
    }
  }
}
