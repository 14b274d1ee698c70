package com.brataza.brokerage.startrader.push;

import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.mdal.backend.Subscription;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IRealTimeQuoteContainer;
import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;

/**
 * Callback implementation that always returns the same push event.
 */
public class SingleTypeCallback extends MdalCallback {
	/**
	 * One event instance is reused for every call.
	 */
	IPushEvent pushEvent = null;	
	
	public SingleTypeCallback(IRealTimeQuoteContainer container, int scope, int type) {
		super(container);
		pushEvent = new PushEvent(scope, type);
	}	
	
	/**
	 * Returns the single push event, set to the given quote container.
	 */
	@Override
	public IPushEvent getPushEvent(MdalDataObject object, Subscription subscription, IQuoteContainer container) {
		// Each call retargets the shared event, so an event returned earlier now points at this
		// container. The data object and the subscription are ignored.
		pushEvent.setQuoteContainer(container);
		return pushEvent;
	}
}
