/*
 * Declares one quote record for a security: its code, stock exchange, date, currency and price and
 * volume figures. Setters take text and calendar values, while getters hand the figures back as
 * CSValue objects. The bulk setters and copyFrom can throw CSValueException.
 */
package com.brataza.service.bm.marketdata.de;

import com.brataza.brokerage.startrader.businessmodel.IStockExchange;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.util.GregorianCalendar;

public interface IQuoteInfoDE {

    public void copyFrom(IQuoteInfoDE quoteinfo) throws CSValueException;
    /**
     * Two overloads fill the record in one call. This one also sets the security code and
     * exchange; the shorter one leaves those to setSecurityCode and setStockExchange.
     */
    public void setValues(ICSValue securityCode, IStockExchange stockExchange, String quoteName, String isin, GregorianCalendar date, String currency, String quote, String lastVolume, String bid, String bidVolume, String ask, String askVolume, int relatime) throws CSValueException;
    public void setValues(String quoteName, String isin, GregorianCalendar date, String currency, String quote, String lastVolume, String bid, String bidVolume, String ask, String askVolume, int relatime) throws CSValueException;
    public void setSecurityCode(ICSValue securityCode); 
    public void setStockExchange(IStockExchange stockExchange); 
    public void setCurrency(String currencyCode);
    public void setQuotationDate(GregorianCalendar date); 
    public int getRelatime();
    
    public void setRealtime(int realtime);

    public ICSValue getSecurityCode();
    public IStockExchange getStockExchange();
    public GregorianCalendar getDate();
    public String getCurrency();
    public CSValue getQuote();
    public CSValue getLastVolume();
    public CSValue getBid();
    public CSValue getBidVolume();
    public CSValue getAsk();
    public CSValue getAskVolume();
    public CSValue getQuotationHigh();
    public CSValue getQuotationLow();

    /**
     * These three int codes, 0 to 2, have the same int type that setRealtime takes and getRelatime
     * returns.
     */
    public static final int REALTIME = 0;
    public static final int DELAYED = 1;
    public static final int UNDEFINED = 2;
    
}
