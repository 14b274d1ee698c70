/*
 * Identifies a quoted instrument by security code, code type, exchange id and security class. Code
 * type, exchange and class can be changed through setters, but this interface offers no setter for
 * the code.
 */
package com.brataza.mdal.backend;

public interface MdalQuoteKey
{
    public abstract String getSecurityCode();

    public abstract String getSecurityCodeType();
	
	public abstract void setSecurityCodeType(String securityCodeType);
    
    public abstract String getStockExchangeId();
	
	public abstract void setStockExchange(String stockExchangeId);
    
    public abstract String getSecurityClass();
	
	public abstract void setSecurityClass(String securityClass);

}
