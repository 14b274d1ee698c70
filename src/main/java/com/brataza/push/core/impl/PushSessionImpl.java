/*
 * Keeps one push session's delivery state: outgoing messages are numbered, held in sendedMessages
 * until the peer confirms them, and resent when the connection comes back or, while the session is
 * live, when a message stays unconfirmed for over ten seconds. Incoming message events reach
 * listeners strictly in id order. Events that arrive early are parked in incommingEvents until the
 * gap closes, and older ids are dropped. One transport at a time carries traffic; a failed send
 * closes it and marks the session pending and the connection disconnected. A later addTransport or
 * setLastReadTime that moves the state to connected triggers the resend, and each connection-state
 * change is reported to listeners as a PushStateChangedEventImpl. Once the connection is closed
 * its state never changes again.
 */
package com.brataza.push.core.impl;

import com.brataza.push.core.PushEvent;
import com.brataza.push.core.PushListener;
import com.brataza.push.core.PushMessage;
import com.brataza.push.core.PushMessageEvent;
import com.brataza.push.core.PushSession;
import com.brataza.push.core.PushTransport;
import com.brataza.push.encryption.PushEncrypter;
import com.brataza.push.utils.AbstractBLink;
import com.brataza.push.utils.BList;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class PushSessionImpl implements PushSession {

  /**
   * Neighbour links and owning list used when this session is itself stored as a node of a BList;
   * only the accessors below touch them.
   */
  private AbstractBLink previousLink, nextLink;
  private BList parentList;

  public AbstractBLink next() {
    return nextLink;
  }

  public AbstractBLink pervious() {
    return previousLink;
  }

  public void setNext(AbstractBLink nextLink) {
    this.nextLink = nextLink;
  }

  public void setPervious(AbstractBLink perviousLink) {
    this.previousLink = perviousLink;
  }

  public BList getParent() {
    return parentList;
  }

  private boolean compressionSupported = false;

  public boolean isCompressionSupported() {
    return compressionSupported;
  }

  public void setCompressionSupported(boolean compressionSupported) {
    this.compressionSupported = compressionSupported;
  }

  public void setParent(BList parentList) {
    this.parentList = parentList;
  }

  /**
   * Holds incoming events that arrived ahead of the next expected id; messageRecieved drains it
   * from the head, so its order decides delivery order.
   */
  protected static class PushEventsList extends BList {

    protected synchronized PushMessageEventImpl getFirst() {
      return (PushMessageEventImpl) super.first();
    }

    protected synchronized void remove(PushMessageEventImpl pushEvent) {
      super.remove(pushEvent);
    }

    // keeps waiting events ordered by message id, duplicates are dropped
    protected synchronized void add(PushMessageEventImpl pushEvent) {
      // On an empty list the event is added here, then the loop below meets it with an equal id
      // and returns, so it is not added a second time.
      if(isEmpty()) {
        super.add(pushEvent);
      }

      long messageId = ((PushMessageImpl) pushEvent.getMessage()).getMessageId();
      PushMessageEventImpl prevPushEvents = null, nextPushEvents = null;

      for(nextPushEvents = getFirst(); nextPushEvents != null; nextPushEvents = (PushMessageEventImpl) next(nextPushEvents)) {
        long nextMessageId = ((PushMessageImpl) nextPushEvents.getMessage()).getMessageId();

        if(nextMessageId == messageId) {
          return;
        }

        // At the first queued event with a later id, the new event goes after prevPushEvents, the
        // last older one. Example: with 6 and 9 queued, a new 8 lands between them.
        if(isOlderMessageId(messageId, nextMessageId)) {
          add(pushEvent, prevPushEvents);

          return;
        }

        prevPushEvents = nextPushEvents;
      }

      // No later id was found, so the event is the newest and goes at the tail.
      super.add(pushEvent);
    }
  }

  private PushEncrypter encrypter;
  private boolean pingSent = false;

  public PushEncrypter getEncrypter() {
    return encrypter;
  }

  public void setEncrypter(PushEncrypter encrypter) {
    this.encrypter = encrypter;
  }

  public long getLastReadTime() {
    return lastReadTime;
  }

  public void setLastReadTime(long lastReadTime) {
    // Any read shows the link is alive, so this also moves the connection to connected; coming
    // from another state, that resends every unconfirmed message.
    this.lastReadTime = lastReadTime;

    setConnectionState(CONNECTION_CONNECTED);
  }

  public boolean isPingSended() {
    return pingSent;
  }

  public void setPingSended(boolean pingSended) {
    this.pingSent = pingSended;
  }

  public long getLastWriteTime() {
    return lastWriteTime;
  }

  public void setLastWriteTime(long lastWriteTime) {
    this.lastWriteTime = lastWriteTime;
  }

  protected PushTransport getPreferredSessionTransport() {
    return transport;
  }

  /**
   * A confirmation from the peer drops the message from the resend list; id 0 is ignored by
   * MessageList.remove.
   */
  public synchronized void messageConfirmed(long messageId) {
    sendedMessages.remove(messageId);
  }

  public int getSessionState() {
    return sessionState;
  }

  public void setSessionState(int state) {
    if(sessionState != state) {
      // sessionStateNames is indexed by state, so only SESSION_INITIAL through SESSION_REMOVED (0
      // to 4) are valid here.
      PushControllerImpl.debug(2, "setSessionState: " + sessionStateNames[state] + ", transport: [" + getTransportId() + "]");
      sessionState = state;
    }
  }

  protected String getTransportId() {
    return transport == null ? null : transport.getId();
  }

  // cause sending message to server
  public boolean sendMessage(String queueName, PushMessage pushMessage) {
    PushMessageImpl mesg = (PushMessageImpl) pushMessage;

    // The invalid-session message skips both refusals below, so it can still be sent when the
    // session is being torn down.
    if(pushMessage.getMessageType() != PushMessageImpl.INVALID_SESSION_MESSAGE) {
      if(getConnectionState() == CONNECTION_CLOSED) {
        PushControllerImpl.debug(2, "Ignore message, session: " + sessionId + ", session closed");
        return false;
      } else if(getConnectionState() == CONNECTION_DISCONNECTED && sendedMessages.size() > 15) {
        PushControllerImpl.debug(0, "Ignore message, session: " + sessionId + ", message: " + mesg.getMessageId());
        return false;
      }
    }

    // -1 marks an id not yet assigned; generateMessageId() hands out the next one, never 0 or -1.
    if(mesg.getMessageId() == -1) {
      ((PushMessageImpl) pushMessage).setMessageId(generateMessageId());
    }

    // Id 0 messages are sent but never tracked. Any other id is kept, or refreshed and moved to
    // the tail, in sendedMessages whatever the connection state; only the log line differs.
    if(mesg.getMessageId() != 0) {
      if(getConnectionState() == CONNECTION_CONNECTED || getConnectionState() == CONNECTION_UNKNOW) {
        sendedMessages.add((PushMessageImpl) pushMessage, queueName);

        PushControllerImpl.debug(2, "Wait message confirmation, session: " + sessionId + ", message: " + mesg.getMessageId());
      } else {
        sendedMessages.add((PushMessageImpl) pushMessage, queueName);

        PushControllerImpl.debug(2, "Pending message, session: " + sessionId + ", message: " + mesg.getMessageId());
      }
    }

    PushTransport transport = getPreferredSessionTransport();

    setLastWriteTime(System.currentTimeMillis());

    boolean res = false;

    if(transport != null && transport.isOpen()) {
      res = transport.sendMessage(queueName, pushMessage);
    }

    // A missing, closed or failing transport counts as a lost connection; the change to
    // disconnected notifies listeners, and a tracked message stays in sendedMessages for a later
    // resend.
    if(!res) {
      closeTransport();
      setSessionState(SESSION_PENDING);
      setConnectionState(CONNECTION_DISCONNECTED);
    }

    return res;
  }

  protected String sessionId = null;
  private LinkedList pushListeners = new LinkedList();
  private int connectionState = CONNECTION_UNKNOW;
  protected int sessionState = SESSION_INITIAL;
  protected long lastWriteTime = System.currentTimeMillis();
  protected long lastReadTime = System.currentTimeMillis();
  private static String[] sessionStateNames = new String[] { "Initial", "Temporary", "Live", "Pending", "Removed" };

  public static final int SESSION_INITIAL = 0;
  public static final int SESSION_TEMPLATE = 1;
  public static final int SESSION_LIVE = 2;
  public static final int SESSION_PENDING = 3;
  public static final int SESSION_REMOVED = 4;

  /**
   * Unconfirmed outgoing messages, ordered by last send time because MessageList.add moves a
   * resent message to the tail with a fresh time.
   */
  protected MessageList sendedMessages = new MessageList();

  protected static class MessageList extends BList {

    protected synchronized PushMessageImpl getFirst() {
      return (PushMessageImpl) super.first();
    }

    protected synchronized void remove(long messageId) {
      // Untracked messages never enter the list, so id 0 is rejected; otherwise only the first
      // message with the id is removed.
      if(messageId == 0) {
        return;
      }

      for(PushMessageImpl mesg = getFirst(); mesg != null; mesg = (PushMessageImpl) next(mesg)) {
        if(mesg.getMessageId() == messageId) {
          remove(mesg);

          return;
        }
      }
    }

    protected PushMessageImpl getNext(PushMessageImpl pushMessage) {
      return (PushMessageImpl) next(pushMessage);
    }

    protected synchronized void add(PushMessageImpl pushMessage, String queueName) {
      long messageId = pushMessage.getMessageId();

      pushMessage.setQueueName(queueName);

      // Id 0 messages are never stored. A known id gets a new sent time and moves to the tail
      // instead of appearing twice.
      if(messageId != 0) {
        PushMessageImpl mesg;

        for(mesg = getFirst(); mesg != null; mesg = (PushMessageImpl) next(mesg)) {
          if(mesg.getMessageId() == messageId) {
            mesg.setSentTime(System.currentTimeMillis());

            remove(mesg);

            super.add(mesg);

            return;
          }
        }

        pushMessage.setSentTime(System.currentTimeMillis());

        super.add(pushMessage);
      }
    }
  }

  protected PushEventsList incommingEvents = new PushEventsList();

  protected PushTransport transport = null;

  public synchronized void addPushListener(final PushListener pushListener) {
    pushListeners.add(pushListener);
  }

  public synchronized void removePushListener(final PushListener pushListener) {
    pushListeners.remove(pushListener);
  }

  public synchronized void addTransport(PushTransport newTransport) {
    // A new transport replacing an existing one closes the old and marks the connection connected,
    // which resends pending messages. A null argument drops and closes the current transport. A
    // first transport is stored and given this session.
    if(transport != null) {
      try {
        if(newTransport != null) {
          PushControllerImpl.debug(1, "Rebind, session: " + sessionId + ", transport: [" + transport.getId() + "] -> [" + newTransport.getId() + "]");

          rebindTransport(transport, newTransport);

          setConnectionState(CONNECTION_CONNECTED);
        } else {
          removeTransport(transport, true);
        }
      } catch(Exception e) {
      }
    } else if(newTransport != null) {
      transport = newTransport;

      newTransport.setPushSession(this);
    }
  }

  private synchronized void rebindTransport(PushTransport oldTransport, PushTransport newTransport) {
    transport = newTransport;

    oldTransport.close();
  }

  /**
   * Acts on the session's current transport whatever pushTransport is; with closeConnection the
   * drop is also reported as a disconnect and the session goes pending.
   */
  public synchronized void removeTransport(PushTransport pushTransport, boolean closeConnection) {
    if(closeConnection) {
      closeTransport();

      setConnectionState(CONNECTION_DISCONNECTED);
      setSessionState(SESSION_PENDING);
    }

    transport = null;
  }

  public synchronized void close() {
    try {
      // Sent while the connection is not yet closed; a failure is ignored so closing always
      // completes.
      sendInvalidSessionMessage();
    } catch(Exception e) {
    }

    // CLOSED is set before the transports are closed, so the disconnect that removeTransport
    // reports is ignored by setConnectionState and listeners see only the closed state.
    setConnectionState(CONNECTION_CLOSED);

    closeTransports();

    setSessionState(SESSION_REMOVED);

    PushControllerImpl.getInstance().removeSession(this);
  }

  public synchronized void closeTransports() {
    try {
      // Repeats until getPreferredSessionTransport yields null; removeTransport clears the field,
      // so with this class's getter one pass suffices.
      for(PushTransport t; true;) {
        t = getPreferredSessionTransport();

        if(t == null) {
          break;
        } else {
          removeTransport(t, true);
        }
      }
    } catch(Exception e) {
    }
  }

  public PushMessage createMessage(int messageType) {
    switch(messageType) {
    case PushMessage.BYTE_MESSAGE:
      return new PushByteMessageImpl(PushMessage.BYTE_MESSAGE);
    case PushMessage.TEXT_MESSAGE:
      return new PushTextMessageImpl();
    case PushMessage.COMPRESSED_TEXT_MESSAGE:
      return new PushCompressedTextMessageImpl();
    default:
      return null;
    }
  }

  protected void closeTransport() {
    if(transport != null) {
      transport.close();
    }
  }

  protected synchronized void processPushEvent(PushEvent pushEvent) {
    // Iterates a copy so a listener can add or remove listeners during its callback; one
    // listener's exception is printed and the rest still run.
    for(final Iterator i = new LinkedList(pushListeners).iterator(); i.hasNext();) {
      try {
        ((PushListener) i.next()).processPushEvent(pushEvent);
      } catch(final Exception e) {
        e.printStackTrace();
      }
    }
  }

  protected long lastProcessedMessageId = 0;
  protected long nextMessageId = 0;

  private synchronized long generateMessageId() {
    // The first id handed out is 1, since nextMessageId starts at 0.
    return (nextMessageId = nextId(nextMessageId));
  }

  /**
   * Tells whether mesgId is at or before nextMesgId in the wrapping sequence 1 … Long.MAX_VALUE,
   * Long.MIN_VALUE … -2, 1 that nextId produces. Equal ids count as older, and ids of the same
   * sign compare directly.
   */
  private static boolean isOlderMessageId(long mesgId, long nextMesgId) {
    if(nextMesgId >= 0) {
      if(mesgId >= 0) {
        return mesgId <= nextMesgId;
      }
      // A negative mesgId against a non-negative next is older when next lies below about half of
      // Long.MAX_VALUE, since small positive ids follow the negative run. Example: next 5 and mesg
      // -100 give true.
      return (Long.MAX_VALUE - nextMesgId) > nextMesgId;
    }
    if(mesgId > 0) {
      // A positive mesgId against a negative next is older only when mesgId lies in the upper
      // half, since those ids come just before the wrap to negatives.
      return (Long.MAX_VALUE - mesgId) < mesgId;
    }
    return mesgId <= nextMesgId;
  }

  // message ids skip 0 and -1
  private long nextId(long id) {
    long nextMessageId = id + 1;

    // Long.MAX_VALUE + 1 overflows to Long.MIN_VALUE and is kept; only after -2 does the sequence
    // restart at 1.
    if(nextMessageId == 0 || nextMessageId == -1) {
      nextMessageId = 1;
    }

    return nextMessageId;
  }

  public boolean sendKeepAliveMessage(boolean needAnswer) {
    PushTransport curTransport = getPreferredSessionTransport();

    if(curTransport != null && needAnswer) {
      curTransport.debug(2, "Sent sendKeepAliveMessage, session: " + getSessionId() + ", needAnswer: " + needAnswer);
    }

    PushByteMessageImpl mesg = new PushByteMessageImpl(PushMessageImpl.PING_MESSAGE);

    // One-byte payload: 1 asks the peer to answer, 0 does not.
    mesg.writeByte((byte) (needAnswer ? 1 : 0));

    return sendMessage(null, mesg);
  }

  public boolean sendConfirmationMessage(long msgId) {
    PushControllerImpl.debug(2, "Sent sendConfirmationMessage, session: " + getSessionId() + ", messageId: " + msgId);

    PushByteMessageImpl mesg = new PushByteMessageImpl(PushMessageImpl.CONFIRMATION_MESSAGE);

    // The payload is the confirmed id as eight bytes.
    mesg.writeLong(msgId);

    return sendMessage(null, mesg);
  }

  public boolean sendInvalidSessionMessage() {
    PushControllerImpl.debug(2, "Sent sendInvalidSessionMessage, session: " + getSessionId());

    return sendMessage(null, new PushByteMessageImpl(PushMessageImpl.INVALID_SESSION_MESSAGE));
  }

  public String getSessionId() {
    return sessionId;
  }

  public synchronized void setSessionId(String sessionId) {
    this.sessionId = sessionId;

    // Only a non-null id registers the session with the controller; setting null does not
    // unregister it.
    if(sessionId != null) {
      PushControllerImpl.getInstance().registerSession(this);
    }
  }

  public int getConnectionState() {
    return connectionState;
  }

  public synchronized void setConnectionState(int connectionState) {
    // CLOSED is final: no later call changes the state or fires an event.
    if(this.connectionState == CONNECTION_CLOSED) {
      return;
    }

    if(this.connectionState != connectionState) {
      // The field is assigned inside connectionStateChanged, not here, so that method decides when
      // the new state takes effect.
      connectionStateChanged(connectionState, this.connectionState);
    }
  }

  protected void connectionStateChanged(int newState, int oldState) {
    if(newState == CONNECTION_CONNECTED) {
      // Set before resending so sendMessage sees a connected state and tracks the messages as
      // awaiting confirmation.
      this.connectionState = newState;

      PushMessageImpl mesg;

      PushMessageImpl nextMesg = sendedMessages.getFirst();

      // count is the size before the loop. Each resent message moves to the tail, so without this
      // bound the walk would reach the moved messages again. Example: pending ids 7, 8 and 9 are
      // each sent once.
      int count = sendedMessages.size();

      // send back unreplied messages
      for(; (mesg = nextMesg) != null && count > 0; count--) {
        nextMesg = sendedMessages.getNext(mesg);

        sendMessage(mesg.getQueueName(), mesg);

        sendedMessages.add(mesg, mesg.getQueueName());
      }

      // A resend that failed has already changed the state and reported it.
      if(this.connectionState != newState) {
        return;
      }
    }

    this.connectionState = newState;

    if(sessionId != null) {
      PushControllerImpl.debug(1, "Session state changed, session: " + sessionId + ", State: " + STATES[newState]);
    }

    // Listeners get the event only after the field holds the new state.
    if(!pushListeners.isEmpty()) {
      processPushEvent(new PushStateChangedEventImpl(this, newState, oldState));
    }
  }

  public synchronized void resetSession() {
  }

  public synchronized void messageRecieved(PushMessageEvent pushEvent) {
    final PushMessageImpl mesg = (PushMessageImpl) pushEvent.getMessage();
    final long messageId = mesg.getMessageId();
    final long expectedMessageId = nextId(lastProcessedMessageId);

    // 0 means nothing received yet, since ids are never 0. Only the expected next id is
    // delivered at once; a newer one waits until the gap is filled. 1 is always accepted because
    // nextId restarts at 1.
    if(lastProcessedMessageId == 0 || messageId == expectedMessageId || messageId == 1) {
      // push prev
      lastProcessedMessageId = messageId;
      processPushEvent(pushEvent);

      // push next if it exist
      PushMessageEventImpl tEvent = null;

      // After a delivery, parked events are drained from the head while each is exactly the next
      // id. Example: last 4 with 6 parked; 5 arrives and is delivered, then 6 follows and last
      // becomes 6.
      for(; !incommingEvents.isEmpty();) {
        tEvent = incommingEvents.getFirst();

        long nextMessageId = nextId(lastProcessedMessageId);
        long mesgId = ((PushMessageImpl) tEvent.getMessage()).getMessageId();

        if(mesgId != nextMessageId) {
          return; // wait message
        }

        lastProcessedMessageId = mesgId;

        PushControllerImpl.debug(0, "Process wait message, session: " + sessionId + ", message: " + mesgId);

        processPushEvent(tEvent);

        incommingEvents.remove(tEvent);
      }
    } else if(!isOlderMessageId(messageId, lastProcessedMessageId)) {
      PushControllerImpl.debug(2, "Put wait message, session: " + sessionId + ", message: " + messageId + " message: " + new String(pushEvent.getMessage().getBytes()));
      incommingEvents.add((PushMessageEventImpl) pushEvent);
    } else {
      PushControllerImpl.debug(0, "Ignore already recived message, session: " + sessionId + ", message: " + messageId + " message: " + new String(pushEvent.getMessage().getBytes()));
    }
  }

  /**
   * Indexed by the connection-state value when logging.
   */
  protected static String[] STATES = { "Connected", "Unknow", "Disconnected", "Closed" };

  protected synchronized void processSession(long curTime) {
    PushMessageImpl mesg, nextMesg;

    switch(sessionState) {
    case SESSION_LIVE:
      // Messages are in send-time order, so the walk stops at the first one sent within the last
      // 10,000 ms. Each resend moves the message to the tail with a fresh time. Example: curTime
      // 50000 and sentTime 38000 give 12000, so it is resent; sentTime 45000 stops the loop.
      nextMesg = sendedMessages.getFirst();

      // send back unreplied messages
      for(; (mesg = nextMesg) != null && (curTime - mesg.getSentTime()) > 10000;) {
        nextMesg = sendedMessages.getNext(mesg);

        sendMessage(mesg.getQueueName(), mesg);

        sendedMessages.add(mesg, mesg.getQueueName());
      }
    }
  }
}
