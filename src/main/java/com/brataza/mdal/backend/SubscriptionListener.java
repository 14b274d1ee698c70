package com.brataza.mdal.backend;

/** Listener for subscription events triggered by the backends connected to MdaL.
 */
public interface SubscriptionListener {

	/**
	 * called by the subscription source, when new data for a request arrived.
	 * 
	 * @param subscription subscription whose request was filled with data
	 * @param mdalDataObject data corresponding to the subscription
	 */
	public void dataArrived(Subscription subscription, MdalDataObject mdalDataObject);
	
	/**
	 * called by the subscription source to notify the subscriber on special 
	 * subscription events. These events generally indicated if the subscription
	 * was terminated/refused or otherwise influenced by the provider.<br/>
	 * a reason parameter is available.
	 * 
	 * @param event
	 */
	public void subscriptionChanged(SubscriptionEvent event);
}
