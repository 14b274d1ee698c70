/*
 * Session for the listening side, which can start and stop listening.
 */
package com.brataza.push.core;

public interface PushServerSession extends PushSession{

  public void doListen();

  public void stopListen();

}
