/*
 * Immutable pair of a quote key and its security class string, built from each parsed reply row
 * and returned by the list request.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

public class IndexEntry
{
	
	IQuoteKey quoteKey;
	String securityClass;
	
	public IndexEntry(IQuoteKey key, String securityClass)
	{
		quoteKey = key;
		this.securityClass = securityClass;
	}

	/**
	 * @return Returns the quoteKey.
	 */
	public IQuoteKey getQuoteKey()
	{
		return quoteKey;
	}
	/**
	 * @return Returns the securityClass.
	 */
	public String getSecurityClass()
	{
		return securityClass;
	}

}
