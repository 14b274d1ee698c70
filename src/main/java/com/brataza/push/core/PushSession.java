/*
 * Declares a push session, which creates messages, keeps listeners and transports, carries an id,
 * an encrypter and a compression flag, and reports its connection state. Because it extends
 * AbstractBLink, a session can itself be a member of a BList.
 */
package com.brataza.push.core;

import com.brataza.push.encryption.PushEncrypter;
import com.brataza.push.utils.AbstractBLink;

public interface PushSession extends AbstractBLink {
  /**
   * Connection states 0 to 3. The client logs them through STATES[state], so they must stay
   * consecutive from 0.
   */
  public final static int CONNECTION_CONNECTED = 0;
  public final static int CONNECTION_UNKNOW = 1;
  public final static int CONNECTION_DISCONNECTED = 2;
  public final static int CONNECTION_CLOSED = 3;

  PushMessage createMessage(int messageType);

  void addPushListener(PushListener listener);

  void removePushListener(PushListener listener);

  void close();

  void addTransport(PushTransport transport);

  void removeTransport(PushTransport transport,
           boolean fullClose);

  String getSessionId();

  void setSessionId(String id);

  boolean sendMessage(String queueName, PushMessage message);
  void setEncrypter(PushEncrypter encrypter);

  void setCompressionSupported(boolean mode);


  boolean isCompressionSupported();

  /**
   * Meant to give one of the four CONNECTION_ values above, since the logging looks the state up
   * by index.
   */
  int getConnectionState();
}
