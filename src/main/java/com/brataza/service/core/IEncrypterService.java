package com.brataza.service.core;

/**
 * Two-way string transform: encrypt and decrypt each take and return a String.
 */
public interface IEncrypterService {

	public String encrypt(String in);

	public String decrypt(String in);

}
