/*
 * Reads a role from an XML element. It then answers, for each quote key, how many order book
 * levels to use, the maximum number of levels and the quality.
 */
package com.brataza.service.bm.marketdata.push;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

import org.w3c.dom.Element;

public interface ISubscriptionController
{
	public void readRole(Element currentElement, String path);
	
	public int getLevels(IQuoteKey quoteKey);
	
	/**
	 * Unlike the other level getters, the offset does not depend on a quote key.
	 */
	public int getLevelsOffset();
	
	public int getLevelsMax(IQuoteKey quoteKey);
	
	public String getQuality(IQuoteKey quoteKey);
	
	public String toString();
}
