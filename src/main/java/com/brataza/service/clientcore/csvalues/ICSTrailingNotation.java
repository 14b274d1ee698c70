package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Identification of the type of SL (absolute or relative quotes).
 */
public interface ICSTrailingNotation extends IEnumerationCSValue, IWithPushCSValue {
	/**
	 * Relative price
	 */
	public static final String RELATIVE = "R";

	/**
	 * Absolute price
	 */
	public static final String ABSOLUTE = "A";
}
