package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Type of the security code (wkn, isin, mnemo, ...)
 */
public interface ICSSecurityCodeType extends IStringCSValue, IWithPushCSValue {

	/**
	 * Includes the WKN
	 */
	public static final String WKN = "WKN";

	/**
	 * Includes the SICOVAM
	 */
	public static final String SICOVAM = "SICOVAM";
	
	/**
	 * Includes the ISIN
	 */
	public static final String ISIN = "ISIN";

	/**
	 * Indicates that the stock mnemo is included
	 */
	public static final String MNEMO = "SYMBOL";

	/**
	 * Indicates that the US mnemonic is included
	 */
	public static final String US_MNEMO = "MNEMONIC_US";

	/**
	 * The instrument does not exist
	 */
	public static final String NOT_EXIST = "NOT_EXIST";

	/**
	 * The security is identified by its notation id
	 */
	public static final String ID_NOTATION_SECURITY_ID = "ID_NOTATION";

	/**
	 * The security is identified by its OSI id
	 */
	public static final String ID_OSI_SECURITY_ID = "ID_OSI";

	/**
	 * This is used where the security is a derivative
	 */
	public static final String DERIVATIVE_SECURITY_ID = "DERIVATIVE";
}
