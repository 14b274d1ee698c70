/*
 * Read-only description of one first-level entry: quote key, expanded flag, manually changed
 * second-level depth, comment, and an OCT quantity held as a String.
 */
package com.brataza.service.bm.marketdata.push;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

public interface IFirstLevelDescriptor
{
	public IQuoteKey getQuoteKey();

	public boolean isExpanded();

	public int getSecondLevelDepthChangedManually();

	public String getComment();

	public String getOCTQuantity();
}
