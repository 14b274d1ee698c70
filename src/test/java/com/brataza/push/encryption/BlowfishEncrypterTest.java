package com.brataza.push.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;

import org.junit.Test;

/**
 * Blowfish, the encryption every login falls back to, as the transport uses it: the receiver
 * decrypts the frame behind its 4-byte type field, and a frame under another key is refused.
 */
public class BlowfishEncrypterTest {

  @Test
  public void frameIsReadBackBehindTypeFieldAndRefusedUnderAnotherKey() throws Exception {
    byte[] plain = ByteBuffer.allocate(20).putLong(7L).putShort((short) 6).put("quotes".getBytes()).putInt(42).array();
    byte[] encrypted = new BlowfishEncrypter("login-key-1".getBytes()).encrypt(plain, 0, plain.length);
    byte[] frame = ByteBuffer.allocate(4 + encrypted.length).putInt(2).put(encrypted).array();

    assertArrayEquals(plain, new BlowfishEncrypter("login-key-1".getBytes()).decrypt(frame, 4, frame.length - 4));
    assertNull(new BlowfishEncrypter("login-key-2".getBytes()).decrypt(frame, 4, frame.length - 4));
  }
}
