/*
 * A Subscription bound to one IRealTimeQuoteContainer, set and read through the accessor pair. It
 * receives data objects and subscription events from the mdal backend.
 */
package com.brataza.service.bm.marketdata.push;

import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.mdal.backend.Subscription;
import com.brataza.mdal.backend.SubscriptionEvent;

public interface IMdalCallback extends Subscription
{
	public IRealTimeQuoteContainer getQuoteContainer();

	public void setQuoteContainer( IRealTimeQuoteContainer quoteContainer );


	/**
	 * The subscription is passed back in with each data object, so one callback can tell which
	 * subscription the data came from.
	 */
	public void dataArrived( Subscription subscription, MdalDataObject data );

	public void subscriptionChanged( SubscriptionEvent event );

}
