package com.brataza.push.encryption;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES session encryption. A client offers it at login only when this runtime can run it.
 */
public class AesEncrypter extends PushEncrypter {

  private static final boolean INIT = checkInit();

  public AesEncrypter(byte[] key) throws GeneralSecurityException {
    super("AES", key);
  }

  /**
   * @return true if this runtime has an AES cipher that accepts a 128-bit key
   */
  public static boolean isInit() {
    return INIT;
  }

  private static boolean checkInit() {
    try {
      Cipher.getInstance("AES/ECB/PKCS5Padding").init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
      return true;
    }
    catch (GeneralSecurityException e) {
      return false;
    }
  }
}
