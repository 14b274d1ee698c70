/*
 * Declares a message whose content is written as whole or partial byte arrays, single bytes, ints
 * or longs.
 */
package com.brataza.push.core;

public interface PushByteMessage extends PushMessage  {

  public void write (byte[] value);

  public void write(byte[] value,
                    int offset,
                    int length);

  public void writeByte(byte value);

  public void writeInt(int value);

  public void writeLong(long value);
}
