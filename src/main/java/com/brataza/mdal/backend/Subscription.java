package com.brataza.mdal.backend;

/** The Subscription interface defines the basic methods to be used for managing
 *  backend subscriptions.<br/>
 *
 * The <code>Subscription</code> interface defines methods to access the encapsulated 
 * subscription data. 
 *
 */

public interface Subscription {
	
	/** 
	 * returns the SubscriptionListener assigned to this <code>Subscription</code>.
	 * 
	 * @return assigned listener to this subscription
	 */
	public SubscriptionListener getListener();
	
	/**
	 * returns the request represented by this <code>Subscription</code>.
	 * 
	 * @return available data request in this subscription
	 */
	public MdalDataRequest getRequest();
}
