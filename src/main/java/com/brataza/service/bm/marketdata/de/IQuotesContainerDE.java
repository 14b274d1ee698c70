/*
 * Declares the quote state for one security: its code and name, the user stock exchange, current,
 * old, OTC and delayed quote lists, a last OTC quote and an empty flag.
 */
package com.brataza.service.bm.marketdata.de;

import com.brataza.brokerage.startrader.businessmodel.IStockExchange;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.util.Hashtable;
import java.util.List;

public interface IQuotesContainerDE {

    public void setLastOTCQuote(IOTCQuote lastOTCQuote);
    public IOTCQuote getLastOTCQuote();
    /**
     * Takes security data as a SecurityInfo object, separate from setSecurity, which takes the
     * code and name directly.
     */
    public void securityInfoReceived (SecurityInfo info);
    public int getQuoteCount();
    public CSValue getRealtimeQuotesLeft();
    public List getQuotes();
    public List getOTCQuotes();
    public List getOldQuotes();
    public List getOldOTCQuotes();
    public List getAllQuotesList();
    public boolean isEmpty();
    public void setEmpty(boolean empty);
    public void setSecurity(ICSSecurityCode security, ICSSecurityName securityName);
    public ICSSecurityCode getSecurityCode();
    public ICSSecurityName getSecurityCodeName();
    public void setUserStockExchange (IStockExchange stockExchange) throws CSValueException;        
    public List getDelayedQuotes();
    /**
     * Both tables are java.util.Hashtable instances, so neither can hold null keys or values.
     */
    public void initQuotesContainer(Hashtable userQuotes, Hashtable fixRows);
    
    
}
