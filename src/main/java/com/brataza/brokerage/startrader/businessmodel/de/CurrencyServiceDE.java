package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.CurrencyService;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.util.ClassifiedException;

/**
 * German variant of CurrencyService that adds an exchange-rate lookup which can be cancelled.
 * Backend failures reach the caller as ClassifiedException.
 */
public interface CurrencyServiceDE extends CurrencyService {
    
	
	/**
     * Requests an currency exchange rate from the mw.
     * @param currency
     * @param trigger
     * @throws ClassifiedException
     */
    public ExchangeRateDE getExchangeRate(String currency, CancelTrigger trigger) throws ClassifiedException;

}
