/*
 * Callback for connection diagnostics, where the int code names the event and optional data and an
 * exception come with it.
 */
package com.brataza.push.core;

public interface PushDiagnosticListener {
  public final static int CAN_NOT_AUTHENTIFICATE = 0;
  public final static int NO_CONNECTION = 1;
  public final static int CONNECTED = 2;
  public final static int NO_ANSWER = 3;
  public final static int FIREWALL_ANSWERED = 4;
  public final static int ANSWERED = 5;

  public void processPushDiagnostic(int what, Object data, Exception x);

}
