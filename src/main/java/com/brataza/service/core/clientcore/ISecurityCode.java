package com.brataza.service.core.clientcore;

import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.core.clientcore.csvalues.ICanBeEmpty;

/**
 * An ISecurityCode consists of a security code type and a code. It identifies a security added to a security type
 *  (example: ISIN, CH0025072368)
 */
public interface ISecurityCode 
extends ICanBeEmpty, Comparable
{
	/**
	 * getSecurityCode returns an ICSSecurityCode value object
	 * @return ICSSecurityCode
	 */
	public ICSSecurityCode getSecurityCode();

	/**
	 * getSecurityCodeType returns an ICSSecurityCodeType value object
	 * @return ICSSecurityCodeType
	 */
	public ICSSecurityCodeType getSecurityCodeType();

	/**
	 * The equals method is true if the SecurityCode and SecurityCodeType are equal.
	 * @param aNotherObject of the same type
	 * @return true if both objects are equal
	 */
	public boolean equals(Object aNotherObject);
}
