/*
 * Server session driven by the controller's processSession calls. While LIVE, it sends a
 * keep-alive once liveEventAfterTime has passed since the last write, and asks for an answer when
 * reads have been silent longer than requestAnswerAfterTime. A failed send closes the transports
 * and moves the session to PENDING, as does read silence past pendingAfterTime. A session left
 * PENDING with no reads for removeAfterTime is closed, which takes 61 s with the defaults.
 */
package com.brataza.push.core.impl;

import com.brataza.push.core.PushServerSession;
import com.brataza.push.core.PushTransport;

public class PushServerSessionImpl extends PushSessionImpl implements PushServerSession {

  public void doListen() {
    // The field is copied to a local so that the null check and the call see the same transport.
    PushTransport t = transport;
    if (t != null) {
      t.doListen();
    }
  }

  public void stopListen() {
    PushTransport t = transport;
    if (t != null) {
      t.stopListen();
    }
  }

  /**
   * A server session cannot reconnect on its own, so a reset simply closes it.
   */
  public synchronized void resetSession() {
    close();
  }

  public void processSession(long time) {
    super.processSession(time);
    PushControllerImpl controller = PushControllerImpl.getInstance();
    switch (sessionState) {
      case SESSION_LIVE: { // live
        if (time - getLastWriteTime() > controller.getLiveEventAfterTime()) {
          // The flag is true once reads have been silent for more than requestAnswerAfterTime, for
          // example 21 s with the default of 20 s.
          if (!sendKeepAliveMessage(time - getLastReadTime() > controller.getRequestAnswerAfterTime())) {
              closeTransports();
              setConnectionState(CONNECTION_DISCONNECTED);
              setSessionState(SESSION_PENDING);
              break;
          }
        }
        if (time - getLastReadTime() > controller.getPendingAfterTime()) {
          setConnectionState(CONNECTION_UNKNOW);
          setSessionState(SESSION_PENDING);
        }
        break;
      }
      case SESSION_PENDING: { // pending
        if (time - getLastReadTime() > controller.getRemoveAfterTime()) {
          close();
        }
        break;
      }
      case SESSION_REMOVED: { // removed
        System.err.println("SESSION_REMOVED");
        break;
      }
    }
  }
}
