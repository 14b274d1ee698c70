/*
 * Declares a session that the client side starts itself by calling open.
 */
package com.brataza.push.core;

public interface PushClientSession extends PushSession {

  public void open();
}
