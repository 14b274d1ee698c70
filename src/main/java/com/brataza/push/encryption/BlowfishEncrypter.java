package com.brataza.push.encryption;

import java.security.GeneralSecurityException;

/**
 * Blowfish session encryption, which every client offers at login.
 */
public class BlowfishEncrypter extends PushEncrypter {

  public BlowfishEncrypter(byte[] key) throws GeneralSecurityException {
    super("Blowfish", key);
  }
}
