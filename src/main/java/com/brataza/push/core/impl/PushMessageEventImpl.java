/*
 * Holds a delivered message with its session and queue name, set in the constructor and returned
 * unchanged by the getters. The fields are package-visible.
 */
package com.brataza.push.core.impl;

import com.brataza.push.core.PushMessage;
import com.brataza.push.core.PushMessageEvent;
import com.brataza.push.core.PushSession;

public class PushMessageEventImpl extends PushEventImpl implements PushMessageEvent {

  PushMessage message;
  PushSession session;
  String queueName;

  public PushMessageEventImpl(PushMessage message, PushSession session, String queueName) {
    this.message = message;
    this.session = session;
    this.queueName = queueName;
  }


  public PushMessage getMessage() {
    return message;
  }

  public PushSession getSession() {
    return session;
  }

  public String getQueueName() {
    return queueName;
  }

}
