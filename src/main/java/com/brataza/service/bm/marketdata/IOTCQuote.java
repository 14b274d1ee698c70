/*
 * Declares a quote whose fields are all read as CSValue objects. It can be copied from another
 * quote, reset, flagged as manual and filled from an order CSObjectsSet, and it offers two
 * validation calls.
 */
package com.brataza.service.bm.marketdata;

import com.brataza.brokerage.startrader.businessmodel.CSObjectsSet;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.ClassifiedException;

public interface IOTCQuote {
    
    public void copyFrom(IOTCQuote quote);
    
    public boolean isManualQuote();
    
    public void setIsManualQuote(boolean isManualQuote);
    
    public void reset();
    
    public CSValue getCustomerOrderNo();
    public CSValue getSellQuotation();
    public CSValue getBuyQuotation();
    public CSValue getMaxSellAmount();
    public CSValue getMaxBuyAmount();
    public CSValue getQuoteDate();
    public CSValue getOrderType();
    public CSValue getSecurityCode();
    public CSValue getAmount();
    public CSValue getStockExchangeId();
    public CSValue getStockExchangeOMSId();
    public CSValue getStockExchangeIssuer();
    public CSValue getQuotationCurrency();
    
    public void initFromOrder(CSObjectsSet order);
    
    /**
     * Unlike checkQuote, this declares the checked ClassifiedException, so every caller must catch
     * or rethrow it.
     */
    public void verify() throws ClassifiedException;
    
    public void checkQuote();
    
}
