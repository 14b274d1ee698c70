/*
 * Adds two string error codes to the inherited ErrorNumbers constants.
 */
package com.brataza.brokerage.whitelabel;

import com.brataza.brokerage.redlabel.ErrorNumbers;

public interface ErrorConstants extends ErrorNumbers {
	
	String ERR_ATRADER_COMPATIBILITY = "-1";
	String ERR_INVALID_SESSION = "-2";

}
