/*
 * Event reporting a session's new state as an int code.
 */
package com.brataza.push.core;

public interface PushStateChangedEvent extends PushEvent {

  int getState();

  PushSession getSession();

}
