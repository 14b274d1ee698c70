package com.brataza.push.encryption;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the plain part of a push frame (message id, queue name, body) with the session key
 * handed over at login, and decrypts it on the other side. The cipher runs in ECB mode with PKCS5
 * padding, so a frame needs no IV of its own and its encrypted length is the plain length rounded
 * up to the next whole block.
 */
public abstract class PushEncrypter {

  private final Cipher encryptCipher;
  private final Cipher decryptCipher;

  /**
   * @param algorithm JCE name of the block cipher, e.g. "AES"
   * @param key the raw key bytes
   * @throws GeneralSecurityException if the cipher is missing or the key does not fit it
   */
  protected PushEncrypter(String algorithm, byte[] key) throws GeneralSecurityException {
    SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
    encryptCipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
    encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);
    decryptCipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
    decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
  }

  /**
   * Encrypts length bytes of data from offset into a new array.
   */
  public byte[] encrypt(byte[] data, int offset, int length) {
    synchronized (encryptCipher) {
      try {
        return encryptCipher.doFinal(data, offset, length);
      }
      catch (GeneralSecurityException e) {
        // Cannot happen in encrypt mode with padding and an initialised cipher.
        throw new IllegalStateException(e);
      }
    }
  }

  /**
   * Decrypts length bytes of data from offset into a new array; null if they were not encrypted
   * with this key (wrong length or padding).
   */
  public byte[] decrypt(byte[] data, int offset, int length) {
    synchronized (decryptCipher) {
      try {
        return decryptCipher.doFinal(data, offset, length);
      }
      catch (GeneralSecurityException e) {
        return null;
      }
    }
  }
}
