package com.brataza.brokerage.startrader.push;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.mdal.backend.MdalSubscription;
import com.brataza.mdal.backend.Subscription;
import com.brataza.mdal.backend.SubscriptionEvent;
import com.brataza.mdal.backend.SubscriptionListener;
import com.brataza.service.bm.marketdata.push.IMdalCallback;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IRealTimeQuoteContainer;
import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;

/**
 * @see IMdalCallback
 * @see com.brataza.mdal.backend.MdalSubscription
 * @see com.brataza.mdal.backend.SubscriptionListener
 */
abstract public class MdalCallback extends MdalSubscription implements SubscriptionListener, IMdalCallback {

    static Logger logger = Logger.getLogger(MdalCallback.class.getName());
    private IRealTimeQuoteContainer quoteContainer;
	
	public IRealTimeQuoteContainer getQuoteContainer() {		
		return quoteContainer;		
	}	
    
    public void setQuoteContainer(IRealTimeQuoteContainer quoteContainer) {
    	this.quoteContainer = quoteContainer;
    	// Also re-points the subscription's request, so container and subscription stay in step.
    	super.setRequest(quoteContainer.getRequest());
    }    
	
	/**
	 * Constructor for MdalCallback
	 * 
	 * @param quoteContainer the quote container to be used
	 */
	MdalCallback(IRealTimeQuoteContainer quoteContainer) {
		// The subscription is its own listener, so arriving data reaches dataArrived below.
		super.setListener(this);
		super.setRequest(quoteContainer.getRequest());
		this.quoteContainer = quoteContainer;		
	}
	
	public void dataArrived(Subscription s, MdalDataObject mdalDataObject) {
		try { 
			// Any exception from building the event or from the container is logged at level 1,
			// never propagated.
			quoteContainer.callbackNewQuote(mdalDataObject, s, getPushEvent(mdalDataObject, s, quoteContainer));
		} catch (Exception ex) {
			logger.log(1, ex);
		}
	}

	/**
	 * Subscription state changes are ignored.
	 */
	public void subscriptionChanged(SubscriptionEvent se) {
	}
	
	/**
	 * Returns the corresponding PushEvent. 
	 * Needs to be implemented in the subclass
	 *  
	 * @param mdalDataObject the MdalDataObject received from the Push in case of an callback 
	 * @param s the Subscription created 
	 * @param listener the quote container receiving the data
	 * @return a PushEvent object
	 */
	abstract IPushEvent getPushEvent(MdalDataObject mdalDataObject, Subscription s, IQuoteContainer listener); 	
}
