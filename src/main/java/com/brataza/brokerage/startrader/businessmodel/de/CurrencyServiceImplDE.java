/*
 * Fetches the exchange rate for one currency. It builds a GetExchangeRateRequestDE, sends it with
 * the caller's cancel trigger, and returns the rate parsed from the reply during sending.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.CurrencyServiceImpl;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.util.ClassifiedException;

/**
 * @see CurrencyServiceDE
 */
public class CurrencyServiceImplDE extends CurrencyServiceImpl implements CurrencyServiceDE {
    
    public CurrencyServiceImplDE(){
        super();
    }
    
    /**
     * @see CurrencyServiceDE#getExchangeRate(String, CancelTrigger)
     */
    public ExchangeRateDE getExchangeRate(String currency, CancelTrigger trigger) throws ClassifiedException {
    	GetExchangeRateRequestDE request = new GetExchangeRateRequestDE(currency); 
    	
        // Sending must come first, because getExchangeRate only returns the value that was read
        // from the reply during this call.
        request.sendtExchangeRateRequest(trigger);
        
        return request.getExchangeRate();
    }

}
