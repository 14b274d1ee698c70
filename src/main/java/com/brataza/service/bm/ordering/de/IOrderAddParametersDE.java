package com.brataza.service.bm.ordering.de;

import com.brataza.service.bm.ordering.IOrderAddParameters;

/**
 * Adds only the manual quote accept switch to the general add parameters. When it is off, addOrder
 * may throw ManualQuoteException.
 */
public interface IOrderAddParametersDE extends IOrderAddParameters {

	/**
	 * Returns, whether the order add process shall receive an additional questionaire to receive customer ACK, if a quote MIGHT be damaged.<br/>
	 * <p>
	 * IF this feature is enabled, the questionaire has to be created by the caller and also maintained by the caller.
	 * <p>
	 * If this feature is not enabled (and a quote is damaged), a {@link com.brataza.service.bm.ordering.ManualQuoteException} may be thrown, which says, that the damaged quote is not usable
	 *
	 * @return true, if a manual accept of the quote shall be requested
	 */
	public boolean withManualAcceptQuote();
	
}
