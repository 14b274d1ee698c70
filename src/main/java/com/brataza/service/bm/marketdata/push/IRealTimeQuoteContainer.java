/*
 * Extends a quote container with real-time handling. It holds the data request it subscribes with,
 * the callback that receives responses and the push data holding current values. It also keeps an
 * error state.
 */
package com.brataza.service.bm.marketdata.push;

import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.Subscription;
import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;

public interface IRealTimeQuoteContainer extends IQuoteContainer
{
	public MdalDataRequest getRequest();
	
	public void setRequest(MdalDataRequest request);
	
	public void callbackNewQuote(MdalDataObject response, Subscription sub, IPushEvent pushEvent);
	
	public IMdalCallback setCallback(IMdalCallback newCallback);
	
	public IMdalCallback getCallback();

	public IPushData getDataObject();
	
	public void setRealtimeData(IRealTimeData data);
	
	/**
	 * Errors arrive either as a push event or as a custom quote key error; `hasError` reports
	 * whether the container holds one.
	 */
	public void setError(IPushEvent error);
	
	public void setError(ICSQuoteKeyError customError);
	
	public boolean hasError();
}
