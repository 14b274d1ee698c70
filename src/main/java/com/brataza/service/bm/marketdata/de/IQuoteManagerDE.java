/*
 * Declares an observable manager that keeps quote data under caller-supplied Object keys. Most
 * methods take such a key, and many have a same-named counterpart in IQuotesContainerDE;
 * getQuotesContainer returns the container held for a key. Methods without a key convert exchange
 * identifiers or create a new OTC quote object.
 */
package com.brataza.service.bm.marketdata.de;

import com.brataza.brokerage.startrader.businessmodel.IObservable;
import com.brataza.brokerage.startrader.businessmodel.IStockExchange;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.util.List;

public interface IQuoteManagerDE extends IObservable {
    
    /**
     * The change codes are Integer objects. ALL_CHANGED's value 3 equals the bitwise OR of
     * DATA_CHANGED (1) and NAMES_CHANGED (2).
     */
    public static final Integer DATA_CHANGED = new Integer(1);
    public static final Integer NAMES_CHANGED = new Integer(2);
    public static final Integer ALL_CHANGED = new Integer(3);
    
    public static final String QUOTES_PREFIX = "quoteTable.";    

    public static final String FIX_STOCKS = "stocks";
    public static final String OTC_FIX_STOCKS = "otcstocks";
    
    public static final int USER_ROWS = 1;    
    
    /**
     * The last-OTC-quote methods are keyed like the rest. The container side stores a single last
     * OTC quote through its own setter and getter.
     */
    public void invalidateLastOTCQuote (Object key);
    public void setLastOTCQuote (Object key, IOTCQuote lastOTCQuote);    
    public boolean otcQuoteVerify (Object key);    
    public IOTCQuote getLastOTCQuote (Object key);    
    public int getQuoteCount (Object key);    
    public CSValue getRealtimeQuotesLeft (Object key);    
    public List getQuotes (Object key);    
    public List getOTCQuotes (Object key);    
    public List getOldQuotes (Object key);    
    public List getOldOTCQuotes (Object key);    
    public List getAllQuotesList (Object key);        
    public List getDelayedQuotes(Object key);    
    
    
    public void setSecurity (Object key, ICSSecurityCode security, ICSSecurityName securityName) throws CSValueException;    
    public ICSSecurityCode getSecurityCode (Object key);   
    
    public void setUserStockExchange (Object key, IStockExchange stockExchange) throws CSValueException;
    public void setEmptyQuotes (Object key);
    

    public void prepareUpdate (Object key);
    public void quotesUpdated (Object key);
    
    public void initQuotesContainer (Object key);
    public IQuotesContainerDE getQuotesContainer (Object key);
    
    /**
     * The two conversions differ in shape: one maps a single string to a string, while the other
     * builds an IStockExchange from exchange, markets and segment strings.
     */
    public String convertPullExchangeFromMW (String stockExchangeInMW);
    public IStockExchange convertPullExchangeToMW (String exchange, String markets, String segment);
    public IOTCQuote createOTCQuote();
    
}
