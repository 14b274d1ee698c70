/*
 * Contract for a compute callback that also reports the quote key it belongs to.
 */
package com.brataza.service.core.push.de.pro;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

public interface IComputeCountingOwnOrdersDEPRO {
	public void compute();

	public IQuoteKey getQuoteKey();
}
