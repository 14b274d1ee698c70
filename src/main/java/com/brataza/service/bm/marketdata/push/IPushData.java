/*
 * Pairs a factory for push events with access to the quote container that the data belongs to.
 */
package com.brataza.service.bm.marketdata.push;

import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;

public interface IPushData
{
	public IPushEvent createEvent();

	public IQuoteContainer getQuoteContainer();
}
