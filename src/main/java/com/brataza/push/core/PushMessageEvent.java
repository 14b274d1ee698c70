/*
 * Event carrying a received message with its queue name and session.
 */
package com.brataza.push.core;

public interface PushMessageEvent extends PushEvent {
  PushMessage getMessage();

  String getQueueName();

  PushSession getSession();
}
