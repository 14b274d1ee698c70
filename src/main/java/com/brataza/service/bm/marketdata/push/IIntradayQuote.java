/*
 * A mutable intraday tick made of a last price, a time and a volume. Each part has its own CS
 * value type and a getter and setter pair, so the three can be set separately.
 */
package com.brataza.service.bm.marketdata.push;

import com.brataza.service.clientcore.csvalues.ICSIntradayQuoteLastPrice;
import com.brataza.service.clientcore.csvalues.ICSIntradayQuoteTime;
import com.brataza.service.clientcore.csvalues.ICSIntradayQuoteVolume;

public interface IIntradayQuote {
	public abstract ICSIntradayQuoteLastPrice getLastQuote();

	public abstract void setLastQuote(ICSIntradayQuoteLastPrice lastQuote);

	public abstract ICSIntradayQuoteTime getLastTime();

	public abstract void setLastTime(ICSIntradayQuoteTime lastTime);

	public abstract ICSIntradayQuoteVolume getVolume();

	public abstract void setVolume(ICSIntradayQuoteVolume volume);

}
