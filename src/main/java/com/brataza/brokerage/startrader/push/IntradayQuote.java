/*
 * Holds the last price, time and volume of an intraday quote. Each starts as a fresh value from
 * ICSValueFactory and can be replaced through its setter; quotes are ordered by their last time.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IIntradayQuote;
import com.brataza.service.clientcore.csvalues.ICSIntradayQuoteLastPrice;
import com.brataza.service.clientcore.csvalues.ICSIntradayQuoteTime;
import com.brataza.service.clientcore.csvalues.ICSIntradayQuoteVolume;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

/**
 * A first implementation of IIntradayQuote.<br>
 * This class encapsulates
 * some IntradayQuote Push Values.<p>
 * <p>
 * @see com.brataza.service.bm.marketdata.push.IIntradayQuote
 */
public class IntradayQuote  implements IIntradayQuote {

	private ICSIntradayQuoteLastPrice lastPrice;
	private ICSIntradayQuoteTime lastTime;
	private ICSIntradayQuoteVolume volume;

	public IntradayQuote() {
		// Construction needs ICSValueFactory registered; each call creates three separate values.
		lastPrice = OSGiServices.get(ICSValueFactory.class).get(ICSIntradayQuoteLastPrice.class);
		lastTime = OSGiServices.get(ICSValueFactory.class).get(ICSIntradayQuoteTime.class);
		volume = OSGiServices.get(ICSValueFactory.class).get(ICSIntradayQuoteVolume.class);
	}

	public ICSIntradayQuoteLastPrice getLastQuote() {
		return lastPrice;
	}

	public void setLastQuote(ICSIntradayQuoteLastPrice newLastQuote) {
		lastPrice = newLastQuote;
	}

	public ICSIntradayQuoteTime getLastTime() {
		return lastTime;
	}

	public void setLastTime(ICSIntradayQuoteTime newLastTime) {
		lastTime = newLastTime;
	}
	
	public ICSIntradayQuoteVolume getVolume() {
		return volume;
	}
	
	public void setVolume(ICSIntradayQuoteVolume newVolume) {
		volume = newVolume;
	}			

	/**
	 * The argument is cast to IIntradayQuote, so any other type throws ClassCastException.
	 * Ordering delegates to the time values' own compareTo, and a null last time on this quote
	 * throws NullPointerException.
	 */
	public int compareTo(Object obj) {
		IIntradayQuote other = (IIntradayQuote) obj;
		return getLastTime().compareTo(other.getLastTime());
	}
}
