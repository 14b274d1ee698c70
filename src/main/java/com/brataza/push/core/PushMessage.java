/*
 * Message contract: a type code (byte, text or compressed text) plus its serialized bytes.
 */
package com.brataza.push.core;

public interface PushMessage {
  public static final int BYTE_MESSAGE = 1;
  public static final int TEXT_MESSAGE = 2;
  public static final int COMPRESSED_TEXT_MESSAGE = 3;

  int getMessageType();

  public byte[] getBytes();
}
