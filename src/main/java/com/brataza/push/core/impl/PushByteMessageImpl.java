package com.brataza.push.core.impl;

import com.brataza.push.core.PushByteMessage;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Message whose body is the bytes written into it, in the order written. Numbers are written
 * big-endian, as the receiving transport reads them with a ByteBuffer. The message id starts at 0
 * (untracked); subclasses that want tracking set it to -1.
 */
public class PushByteMessageImpl extends PushMessageImpl implements PushByteMessage {

  /**
   * The body written so far; subclasses reset it to write their body anew.
   */
  protected ByteArrayOutputStream memoryData = new ByteArrayOutputStream();

  private final int messageType;

  public PushByteMessageImpl(int messageType) {
    this.messageType = messageType;
  }

  /**
   * A received byte message (type 1) whose body is length bytes of data from offset.
   */
  public PushByteMessageImpl(byte[] data, int offset, int length) {
    this(BYTE_MESSAGE);
    write(data, offset, length);
  }

  public int getMessageType() {
    return messageType;
  }

  public byte[] getBytes() {
    return memoryData.toByteArray();
  }

  public void write(byte[] value) {
    write(value, 0, value.length);
  }

  public void write(byte[] value, int offset, int length) {
    memoryData.write(value, offset, length);
  }

  public void writeByte(byte value) {
    memoryData.write(value);
  }

  public void writeInt(int value) {
    write(ByteBuffer.allocate(4).putInt(value).array());
  }

  public void writeLong(long value) {
    write(ByteBuffer.allocate(8).putLong(value).array());
  }
}
