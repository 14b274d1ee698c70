package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.CurrencyService;
import com.brataza.brokerage.startrader.businessmodel.de.CurrencyServiceDE;
import com.brataza.brokerage.startrader.businessmodel.de.ExchangeRateDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.de.ICSRateDE;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassifiedException;
import com.brataza.util.ExpiringCache;
import com.brataza.util.nls.NLS;

/**
 * This class provides information of ExchangeRates. It manages a local cache and
 * will request a new ExchangeRate if the requested ExchangeRate is not cached or
 * older than configured. 
 */
public class CurrencyRateManager {
	
	 private static Logger logger = 
	        Logger.getLogger(CurrencyRateManager.class.getName());

	/** One cache item is invalid after 6h */
	private static final long CACHE_DURATION = 1000 * 60 * 60 * 6;

	/** a cache of all ExchangeRates */
	protected ExpiringCache<String, ExchangeRateDE> currencyRates;

	/**
	 * The shared instance
	 */
	protected static CurrencyRateManager instance_ = new CurrencyRateManager();

	/**
	 * Return an ExchangeRate object for given currencyISOcode
	 * @param currencyISOcode the currenc for which the ExchangeRate is requested.
	 * @return an ExchangeRate object
	 */
	public static ExchangeRateDE getExchangeRate(String currencyISOcode) {
		// All callers share one instance and one cache.
		return instance_.getExchangeRateInternal(currencyISOcode);
	}
	
	/**
	 * A null or empty code returns null and leaves the cache untouched.
	 */
	protected ExchangeRateDE getExchangeRateInternal(String currencyISOcode) {
		
		if(currencyRates == null)
			currencyRates = new ExpiringCache<String, ExchangeRateDE>(CACHE_DURATION);

		ExchangeRateDE exchangeRate = null;
		if(currencyISOcode != null && currencyISOcode.length() > 0) {
			exchangeRate = currencyRates.get(currencyISOcode);
			if(exchangeRate == null) {
				try { 	  
					exchangeRate = ((CurrencyServiceDE) 
							OSGiServices.get(CurrencyService.class)).getExchangeRate(currencyISOcode, null); 
				}
				catch(ClassifiedException ce) {
					logger.log(1, "Currency <" + currencyISOcode + "> does not exust", ce);
					exchangeRate = new ExchangeRateDE();
					exchangeRate.set(283, (ICSRateDE) OSGiServices.get(ICSValueFactory.class).get(
							ICSRateDE.class, ce, NLS.getNLS("ProfitLoss.position.exchangeRateMissing")));
					exchangeRate.setValue(37, currencyISOcode);
					exchangeRate.setOk(false);
					logger.log(3, "Created an empty ExchangeRate");
				}
				// Placeholders are cached for the same 6 hours as real rates, so a failing code is
				// not requested again until the entry expires.
				currencyRates.cache(currencyISOcode, exchangeRate);
			}
		}
		return exchangeRate;
	}

}
