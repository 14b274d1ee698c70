/*
 * A quote container that is also an update listener. It exposes its parent container, quote key,
 * error value, update interval and data object. Its clocked data is attached through
 * setClockedData, while IClockedData points back to it through setClockedQuoteContainer.
 */
package com.brataza.service.bm.marketdata.push;

import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;

public interface IClockedQuoteContainer extends IQuoteContainer, IUpdateListener
{

	public IQuoteContainer getParentContainer();

	public ICSQuoteKeyError getOnvistaErrors();

	public void removeUpdateListener( IUpdateListener listener );

	public long getUpdateInterval();

	public IQuoteKey getQuoteKey();

	public IPushData getDataObject();

	public void setClockedData( IClockedData clockedIPushData );
}
