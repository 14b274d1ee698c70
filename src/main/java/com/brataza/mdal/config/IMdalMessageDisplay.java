/*
 * Turns a message key and its arguments into text. MdalConfig.getNLSMessage delegates to whichever
 * implementation has been set.
 */
package com.brataza.mdal.config;

public interface IMdalMessageDisplay {
	public String getNLSMessage(String key, Object[] arg);
}
