/*
 * Turns push-state transitions into reconnect callbacks. A singleton owns a listener registry and
 * a watcher thread that its constructor starts. The registry subscribes to the push state of the
 * IFrontEndPushManager service. When that state comes back online after an offline phase, the
 * registry asks the thread for an update. The thread blocks until asked, sleeps a computed delay,
 * then calls onReconnect on every registered listener, folding requests made during the sleep into
 * that one round.
 */
package com.brataza.impl.com.fepush;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.com.fepush.IReconnectListener;

import java.util.LinkedList;
import java.util.Random;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PushUpdateInformationService
{
  static Logger log = Logger.getLogger(PushUpdateInformationService.class.getName());
  private static PushUpdateInformationService instance = null;

  /**
   * Created lazily on the first call; creating it subscribes the registry to push state and starts
   * the watcher thread, so nothing is observed before this call.
   */
  static final PushUpdateInformationService getInstance()
  {
    if (instance == null) {
      instance = new PushUpdateInformationService();
    }
    return instance;
  }

  /**
   * Field initializers run in textual order, so the registry and its state subscription exist
   * before the watcher thread is created and started.
   */
  ReconnectListenerRegistry reconnectListeners = new ReconnectListenerRegistry();
  PushUpdateInformationService.UpdateWatchThread updateThread = new PushUpdateInformationService.UpdateWatchThread();

  private PushUpdateInformationService() {
    updateThread.start();
  }

  /**
   * serviceType is not stored, so each listener is told of every reconnect whatever service it
   * passed.
   */
  public void addPushUpdateListener(Integer serviceType, IReconnectListener l) {
    reconnectListeners.addListener(l);
  }

  public void removePushUpdateListener(Integer serviceType, IReconnectListener l) {
    reconnectListeners.removeListener(l);
  }

  private class UpdateWatchThread extends Thread
  {
    private long normalWaitMillis = DEFAULT_WAIT_MILLIS;
    private int jitterBoundMillis = SHORT_WAIT_MILLIS;

    /**
     * With convalescenceMillis also 0, any gap above 0 ms since the last recorded update selects
     * this zero base wait; only a gap of exactly 0 ms falls back to normalWaitMillis.
     */
    private long recentUpdateWaitMillis = 0L;
    private long convalescenceMillis = 0L;
    private Random random;
    private long lastUpdateTimeMillis = 0L;
    /**
     * pending marks a request not yet picked up by waitBeforeUpdate, and requested marks one not
     * yet delivered by fireReconnect; pending is cleared before the sleep, requested only after
     * listeners are notified.
     */
    private boolean pending = false;
    private boolean requested = false;
    public static final long ZERO_DELAY = 0L;
    public static final int INITIAL_VALUE = 0;
    public static final int DEFAULT_WAIT_MILLIS = 60000;
    public static final int SHORT_WAIT_MILLIS = 5000;
    public static final int LONG_WAIT_MILLIS = 120000;

    UpdateWatchThread()
    {
      this.random = new Random(System.currentTimeMillis());
    }

    synchronized void requestUpdate()
    {
      // A request arriving while one is outstanding sends no second notify; it is merged into the
      // round in progress.
      if (!hasPendingRequest()) {
        markRequested();
      }
    }

    private void recordUpdateTime()
    {
      this.lastUpdateTimeMillis = System.currentTimeMillis();
    }

    private boolean hasPendingRequest()
    {
      if (this.requested) {
        // If the thread has already cleared pending and is sleeping, the later request only resets
        // the last-update time, so one onReconnect covers both requests.
        if (!this.pending) {
          recordUpdateTime();
        }
        return true;
      }
      return false;
    }

    private synchronized void markRequested()
    {
      this.pending = true;
      this.requested = true;
      notify();
    }

    public void run() {
      while (true) {
        awaitRequest();
        waitBeforeUpdate();
        fireReconnect();
      }
    }

    private void awaitRequest()
    {
      try {
        // The flag is tested under the same lock markRequested uses to notify, so a request made
        // just before the wait is not lost. An interrupt lets the loop go on with requested false,
        // and fireReconnect then notifies nobody.
        synchronized (this) {
          if (!this.requested)
            super.wait();
        }
      }
      catch (InterruptedException localInterruptedException)
      {
      }
    }

    // Sleeps before notifying listeners; a random jitter spreads reconnects over time.
    private void waitBeforeUpdate()
    {
      long waitTime = 0L;
      long currentTime = System.currentTimeMillis();
      PushUpdateInformationService.log.log(4, "last update time = " + this.lastUpdateTimeMillis);
      PushUpdateInformationService.log.log(4, "convalescence = " + this.convalescenceMillis);
      PushUpdateInformationService.log.log(4, "current time = " + currentTime);
      PushUpdateInformationService.log.log(4, "diff: " + (currentTime - this.lastUpdateTimeMillis));
      // lastUpdateTimeMillis starts at 0, so the first round's gap is far above
      // convalescenceMillis (0) and uses recentUpdateWaitMillis (0). Adding nextInt(5000) then
      // gives a sleep of 0 to 4999 ms. Only a gap of exactly 0 ms takes normalWaitMillis, 60000
      // plus jitter.
      if (currentTime - this.lastUpdateTimeMillis > this.convalescenceMillis)
        waitTime = this.recentUpdateWaitMillis;
      else {
        waitTime = this.normalWaitMillis;
      }
      if (this.jitterBoundMillis > 0) {
        waitTime += this.random.nextInt(this.jitterBoundMillis);
      }

      PushUpdateInformationService.log.log(4, "PUSH_OBSERVER: wating for " + waitTime + " millis ");
      // The time is recorded after the gap was measured, so the next round compares against when
      // this round began.
      if (this.pending) {
        recordUpdateTime();
        this.pending = false;
      }
      if (waitTime > 0L)
        try {
          Thread.sleep(waitTime);
        }
        catch (InterruptedException localInterruptedException)
        {
        }
    }

    private synchronized void fireReconnect()
    {
      // Holding the thread's lock here makes a concurrent requestUpdate wait until requested is
      // reset, so it starts a fresh round instead of being absorbed into this one.
      if (this.requested)
        PushUpdateInformationService.this.reconnectListeners.notifyListeners();
      this.requested = false;
    }
  }

  private class ReconnectListenerRegistry
    implements ChangeListener
  {
    private LinkedList<IReconnectListener> listeners = new LinkedList<>();
    /**
     * Starts true, so a first state that is already online does not count as a reconnect.
     */
    private boolean online = true;
    private int state;

    ReconnectListenerRegistry()
    {
      subscribeToState();
    }

    private void subscribeToState() {
      // The current state is read and the flag set before subscribing, so the first change is
      // compared against the real starting state.
      refreshState();
      updateOnlineFlag();
      OSGiServices.get(IFrontEndPushManager.class).getPushState().addStateListener(this);
    }
    public void stateChanged(ChangeEvent e) {
      refreshState();
      // shouldReconnect must see the flag from before this event, hence updateOnlineFlag runs
      // after it. For example, after OFFLINE an ONLINE event finds online false, requests an
      // update, then sets online true.
      if (shouldReconnect())
        PushUpdateInformationService.this.updateThread.requestUpdate();
      updateOnlineFlag();
    }
    private void refreshState() {
      this.state = OSGiServices.get(IFrontEndPushManager.class).getPushState().getState();
    }

    // A reconnect is detected when the state returns to 0 after having been offline.
    private boolean shouldReconnect() {
      return (!this.online) && (this.state == IFEPushState.PUSH_ONLINE);
    }

    private void updateOnlineFlag()
    {
      // PUSH_WARNING and any other state leave online as it was, so OFFLINE, WARNING, ONLINE still
      // counts as a reconnect.
      switch (this.state) {
      case IFEPushState.PUSH_ONLINE:
        this.online = true;
        break;
      case IFEPushState.PUSH_OFFLINE:
        this.online = false;
      case IFEPushState.PUSH_WARNING:
      }
    }

    /**
     * Listeners run on the watcher thread while this registry's lock is held, so add and remove
     * calls from other threads wait until the round ends.
     */
    synchronized void notifyListeners() {
      for (IReconnectListener l : this.listeners)
        l.onReconnect();
    }

    synchronized void addListener(IReconnectListener l)
    {
      this.listeners.add(l);
    }

    synchronized void removeListener(IReconnectListener l)
    {
      this.listeners.remove(l);
    }

    int listenerCount() {
      return this.listeners.size();
    }
  }
}
