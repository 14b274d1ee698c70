/*
 * Connection bound to one session that sends messages to named queues. It can be opened, listened
 * on and closed, and it reports debug output by level.
 */
package com.brataza.push.core;

import java.io.IOException;

public interface PushTransport {

  boolean sendMessage(String queueName,PushMessage message);

  void setPushSession(PushSession session);

  PushSession getPushSession();

  public void open() throws IOException;

  public void close();

  public boolean doListen();

  public boolean stopListen();

  public boolean isOpen();

  public String getId();

  public void debug(int level, Exception x);

  public void debug(int level, String message);
}
