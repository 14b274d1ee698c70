package com.brataza.mdal.backend;

public class PushBackendQuoteKey implements MdalQuoteKey {
	private String securityCode;
	private String securityCodeType;
	private String securityClass;
	private String stockExchangeId;
	
	public PushBackendQuoteKey(String argSecurityClass, String argSecurityCode, String argSecurityCodeType, String argStockExchangeId) {
		securityClass=argSecurityClass;
		securityCode = argSecurityCode;
		securityCodeType=argSecurityCodeType;
		stockExchangeId=argStockExchangeId;
	}
	
	/**
	 * Used by createFromString, which fills every field through readFromString.
	 */
	private PushBackendQuoteKey() {
		
	}
	
	public String getSecurityClass() {
		return securityClass;
	}
	
	public String getSecurityCode() {
		return securityCode;
	}
	
	public String getSecurityCodeType() {
		return securityCodeType;
	}
	
	public String getStockExchangeId() {
		return stockExchangeId;
	}
	
	/**
	 * parses "class;code;codeType;stockExchangeId".
	 */
	public void readFromString(String str) {
		int index = str.indexOf(";");
		securityClass=str.substring(0, index).trim();
		str=str.substring(index+1);
		
		index = str.indexOf(";");
		securityCode = str.substring(0, index).trim();
		str=str.substring(index+1);
		
		index=str.indexOf(";");
		securityCodeType=str.substring(0,index).trim();
		stockExchangeId=str.substring(index+1).trim();
	}
	
	/**
	 * Derived from toString, so securityClass has no effect on the hash.
	 */
	public int hashCode() {
		return toString().hashCode();
	}

	/**
	 * Compares the same fields as hashCode, so securityClass has no effect here either.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof PushBackendQuoteKey)) {
			return false;
		}
		return toString().equals(obj.toString());
	}
	/**
	 * creates an instance from a semicolon separated string.
	 * 
	 * @param str
	 * @return
	 */
	public static PushBackendQuoteKey createFromString(String str) {
		PushBackendQuoteKey instance = new PushBackendQuoteKey();
		instance.readFromString(str);
		return instance;
	}
	
	public String toString() {
		return ""+securityCode+"|"+securityCodeType+"|"+stockExchangeId;
	}

	public void setSecurityClass(String securityClass) {
		this.securityClass = securityClass;
	}
	/**
	 * @param securityCode The securityCode to set.
	 */
	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}
	/**
	 * @param securityCodeType The securityCodeType to set.
	 */
	public void setSecurityCodeType(String securityCodeType) {
		this.securityCodeType = securityCodeType;
	}
	/**
	 * @param stockExchangeId The stockExchangeId to set.
	 */
	public void setStockExchangeId(String stockExchangeId) {
		this.stockExchangeId = stockExchangeId;
	}
	/**
	 * @param stockExchangeId The stockExchangeId to set.
	 */
	public void setStockExchange(String stockExchangeId) {
		this.stockExchangeId = stockExchangeId;
	}
}
