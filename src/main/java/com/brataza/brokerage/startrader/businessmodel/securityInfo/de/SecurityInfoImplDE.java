package com.brataza.brokerage.startrader.businessmodel.securityInfo.de;

import com.brataza.brokerage.startrader.businessmodel.de.IStockExchangeDE;
import com.brataza.brokerage.startrader.businessmodel.securityInfo.SecurityInfoImpl;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.util.Iterator;

/**
 * Extends the security info with a lookup of the shortable value per stock exchange.
 */
public class SecurityInfoImplDE extends SecurityInfoImpl {

	private static Logger logger = Logger.getLogger(SecurityInfoImplDE.class.getName());
	
	/**
	 * Constructor
	 * @param computedCached	Flag passed on to the base class.
	 */
	public SecurityInfoImplDE(boolean computedCached) {
		super(computedCached);
	}
	
	/**
	 * Returns the shortable value for the stock exchange of the given ID. If there is no stock
	 * exchange with this ID, the value of tag 345 is returned.
	 * 
	 * @param stockExchangeID	ID of the stock exchange
	 * @return	The shortable value (<code>CSValue</code>), or null if an error occurred
	 */
	public CSValue getShortable(final String stockExchangeID){
		// Any exception, such as a list element that is not an IStockExchangeDE, ends in a logged
		// null rather than a throw. A null stockExchangeID (a quote key without an exchange)
		// matches no exchange.
		try {
			// Without an exchange list, the fallback is the same tag 345 value as when no exchange
			// ID matches.
			if (stockExchangesList == null) return get(345);
			Iterator it = stockExchangesList.iterator();
			IStockExchangeDE se;
			
			// step through the list of all stock exchanges
			while (it.hasNext()) {
				se =(IStockExchangeDE)it.next();

				// if this is the stock exchange we are looking for then return the according value
				if (se.getID().getSystemValue().equals(stockExchangeID)){
					// The first matching exchange wins; later entries with the same ID are never
					// checked.
					return (CSValue)se.getShortable();
				}
			}
			// no matching stock exchange found, so we return the 345 tag
			return get(345);
		} catch (Exception e) {
			// Callers see only the null return; the cause reaches the log alone.
			logger.log(1, e);
			return null;
		}
	}
}
