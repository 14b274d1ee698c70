package com.brataza.util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.helpers.LogLog;

/**
 * A daily rolling log4j file appender that writes its file encrypted with a stream cipher in an
 * 8-bit feedback mode (e.g. "DES/CFB8/NoPadding"). The file opens only when
 * {@link #activateOptions(Cipher, SecretKey)} gives the cipher (after
 * {@link #setActivateOptions(boolean)} allowed it), not already when log4j configures the
 * appender. A new file is encrypted from the key as IV; writing on at the end of an existing file
 * goes on with its last cipher block as IV, so the whole file decrypts as one stream with the key
 * as IV.
 */
public class CSDailyRollingFileAppender extends DailyRollingFileAppender {

	private boolean activateOptions = false;

	private boolean activated = false;

	private Cipher encryptCipher;

	private SecretKey secretKey;

	/**
	 * @param activate whether activating the options opens the file
	 */
	public void setActivateOptions(boolean activate) {
		this.activateOptions = activate;
	}

	/**
	 * @return whether the file was opened with a cipher
	 */
	public boolean isActivated() {
		return activated;
	}

	/**
	 * Opens the file only if allowed by {@link #setActivateOptions(boolean)} and the cipher is
	 * known.
	 */
	@Override
	public void activateOptions() {
		if (activateOptions && encryptCipher != null) {
			super.activateOptions();
		}
	}

	/**
	 * Takes the cipher (whose algorithm is used) and its key, and opens the file.
	 */
	public void activateOptions(Cipher cipher, SecretKey key) {
		this.encryptCipher = cipher;
		this.secretKey = key;
		getIV();
		activateOptions();
		activated = activateOptions;
	}

	/**
	 * @return the IV to go on encrypting the file with: its last 8 bytes, or the key if it is
	 *         shorter
	 */
	protected AlgorithmParameterSpec getIV() {
		if (fileName != null) {
			File file = new File(fileName);
			if (file.length() >= 8) {
				try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
					byte[] last = new byte[8];
					raf.seek(file.length() - 8);
					raf.readFully(last);
					return new IvParameterSpec(last);
				} catch (IOException e) {
					LogLog.error("Cannot read end of " + fileName, e);
				}
			}
		}
		return new IvParameterSpec(secretKey.getEncoded());
	}

	/**
	 * Encrypts what is written to the file.
	 */
	@Override
	protected OutputStreamWriter createWriter(OutputStream os) {
		try {
			Cipher cipher = Cipher.getInstance(encryptCipher.getAlgorithm());
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, getIV());
			return super.createWriter(new CipherOutputStream(os, cipher));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Cannot encrypt " + fileName, e);
		}
	}
}
