package com.brataza.service.core.clientcore;

import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Two ways to build a code. The String overload can throw ValueNotSupportedException for names it
 * cannot map, while the value-object overload declares no checked exception.
 * createEmptySecurityCode gives an object with default values only.
 */
public interface ISecurityCodeFactory
{
	/**
	 * Creates a new ISecurityCode
	 * 
	 * @param securityCode
	 *            the friendly name for the ICSSecurityCode to create
	 * @param securityCodeType
	 *            the friendly name for the ICSSecurityCodeType to create
	 * @return ISecurityCode the created ISecurityCode
	 * 
	 * @throws ValueNotSupportedException
	 *             if securityCode or securityCodeType does not make sense in core
	 */
	public ISecurityCode createSecurityCode(String securityCode, String securityCodeType)
			throws ValueNotSupportedException;

	/**
	 * Creates a new ISecurityCode
	 * 
	 * @param securityCode
	 *            the ICSSecurityCode to create
	 * @param securityCodeType
	 *            the ICSSecurityCodeType to create
	 * @return ISecurityCode the created IISecurityCode
	 */
	public ISecurityCode createSecurityCode(ICSSecurityCode securityCode, ICSSecurityCodeType securityCodeType);
	
	/**
	 * Creates a new ISecurityCode :
	 * e.g. only the default values for security coders and security code types are set \
	 * @return the empty object
	 */
	public ISecurityCode createEmptySecurityCode();
}
