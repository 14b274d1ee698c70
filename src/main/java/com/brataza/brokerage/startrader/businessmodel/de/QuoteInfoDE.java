package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.IStockExchange;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.de.IQuoteInfoDE;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.util.GregorianCalendar;

/**
 * QuoteInfo
 */
public class QuoteInfoDE implements IQuoteInfoDE {

    private ICSValue securityCode;
    private IStockExchange stockExchange;

    private String currency;
    private CSValue quote;
    private CSValue lastVolume;
    private CSValue bid;
    private CSValue bidVolume;
    private CSValue ask;
    private CSValue askVolume;
    private CSValue quotationHigh;
    private CSValue quotationLow;
    private int relatime;
    private GregorianCalendar date;


    /**
     * QuoteInfo constructor
     * @param securityCode
     * @param stockExchange
     */
    public QuoteInfoDE(ICSValue securityCode, IStockExchange stockExchange) {

        // The code and exchange are kept as given, not copied. Date and currency stay null until
        // they are set, while the value fields start as empty factory objects.
        this.securityCode = securityCode;
        this.stockExchange = stockExchange;

        // initialize values with empty values
        quote = OSGiServices.get(ICSValueFactory.class).getCSValueObject(50);
        lastVolume = OSGiServices.get(ICSValueFactory.class).getCSValueObject(51);
        bid = OSGiServices.get(ICSValueFactory.class).getCSValueObject(48);
        bidVolume = OSGiServices.get(ICSValueFactory.class).getCSValueObject(52);
        ask  = OSGiServices.get(ICSValueFactory.class).getCSValueObject(49);
        askVolume = OSGiServices.get(ICSValueFactory.class).getCSValueObject(53);
        quotationHigh = OSGiServices.get(ICSValueFactory.class).getCSValueObject(54);
        quotationLow = OSGiServices.get(ICSValueFactory.class).getCSValueObject(55);
        relatime = IQuoteInfoDE.UNDEFINED;

    }

    /**
     * Get the securitycode
     * @return securitycode
     */
    @Override
    public ICSValue getSecurityCode() {
        return securityCode;
    }

    /**
     * Get stockexchange
     * @return stockExchange
     */
    @Override
    public IStockExchange getStockExchange() {
        return stockExchange;
    }

    /**
     * Get date
     * @return date
     */
    @Override
    public GregorianCalendar getDate() {
        return date;
    }

    /**
     * Get currency
     * @return currency
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * Get quote
     * @return quote
     */
    @Override
    public CSValue getQuote() {
        return quote;
    }

    /**
     * Get last volume
     * @return lastVolume
     */
    @Override
    public CSValue getLastVolume() {
    	return lastVolume;
    }

    /**
     * Get bid
     * @return bid
     */
    @Override
    public CSValue getBid() {
    	return bid;
    }

    /**
     * Get bid volume
     * @return bidVolume
     */
    @Override
    public CSValue getBidVolume() {
    	return bidVolume;
    }
    
    /**
     * Get ask
     * @return ask
     */
    @Override
    public CSValue getAsk() {
    	return ask;
    }

    /**
     * Get ask volume
     * @return askVolume 
     */
    @Override
    public CSValue getAskVolume() {
    	return askVolume;
    }

    /**
     * Get quotation high
     * @return quotationHigh 
     */
    @Override
    public CSValue getQuotationHigh() {
    	return quotationHigh;
    }

    /**
     * Get quotation low
     * @return quotationLow 
     */
    @Override
    public CSValue getQuotationLow() {
    	return quotationLow;
    }
    
    /**
     * Get the realtime parameter
     * @return relatime
     */
    @Override
    public int getRelatime() 
    {
    	return relatime;
    }

    /**
     * Set the quotation date
     * @param cal date
     */
    public void setQuotationDate(GregorianCalendar cal) {
        this.date = cal;
    }

    /**
     * Set the realtime parameter
     * @param relatime realtime parameter
     */
    public void setRealtime(int relatime) {
    	this.relatime = relatime;
    }

    /**
     * Set the quotation currency
     * @param currency currency string 
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Set the security code
     * @param securityCode
     */
    @Override
    public void setSecurityCode(ICSValue securityCode) {
        this.securityCode = securityCode;
    }

    /**
     * Set the stock exchange
     * @param stockExchange
     */
    @Override
    public void setStockExchange(IStockExchange stockExchange) {
        this.stockExchange = stockExchange;
    }

    /**
     * Initialize all values of the quotation information
     * @param securityCode security code
     * @param stockExchange stock exchange instance
     * @param quote quotation
     * @param currency quotation currency
     * @param date quotation date
     * @param lastVolume quotation last volume
     * @param bid quotation bid
     * @param bidVolume quotation bidVolume
     * @param ask quotation ask
     * @param askVolume quotation askVolume
     * @param quotationHigh quotation quotationHigh
     * @param quotationLow quotation quotationLow
     * @param realtime quotation relatime
     */
    public void setValues(ICSValue securityCode,
        IStockExchange stockExchange,
        String quote,
        String currency,
        GregorianCalendar date,
        String lastVolume,
        String bid,
        String bidVolume, 
        String ask,
        String askVolume,
        String quotationHigh,
        String quotationLow,
        int realtime

        ) throws CSValueException {

        // References are assigned first, then values one by one. A CSValueException partway
        // through leaves the earlier fields updated and the later fields, including relatime,
        // unchanged.
        this.securityCode = securityCode;
        this.stockExchange = stockExchange;

        this.currency = currency;
        this.date = date;

        this.quote.setValue(quote);
        this.lastVolume.setValue(lastVolume);
        this.bid.setValue(bid);
        this.bidVolume.setValue(bidVolume);
        this.ask.setValue(ask);
        this.askVolume.setValue(askVolume);
        this.quotationHigh.setValue(quotationHigh);
        this.quotationLow.setValue(quotationLow);
        this.relatime = realtime;
    }

    /**
     * Initialize all values of the quotation information
     * @param quote quotation
     * @param currency quotation currency
     * @param date quotation date
     * @param lastVolume quotation last volume
     * @param bid quotation bid
     * @param bidVolume quotation bidVolume
     * @param ask quotation ask
     * @param askVolume quotation askVolume
     * @param quotationHigh quotation quotationHigh
     * @param quotationLow quotation quotationLow
     * @param realtime quotation relatime
     */
    @Override
    public void setValues(String quote,
        String currency,
        GregorianCalendar date,
        String lastVolume,
        String bid,
        String bidVolume,
        String ask,
        String askVolume,
        String quotationHigh,
        String quotationLow,
        int realtime)
        throws CSValueException {

        // This overload keeps the current security code and stock exchange.
        setValues(securityCode,
            stockExchange,
            quote,
            currency,
            date,
            lastVolume,
            bid,
            bidVolume,
            ask,
            askVolume,
            quotationHigh,
            quotationLow,
            realtime);
    }
    
    
    /**
     * Copy the  quotation information
     * @param src QuoteInfo object
     */
    @Override
    public void copyFrom(IQuoteInfoDE src) throws CSValueException {

		// src must be non-null. The cloned security code must be a CSValue or the cast fails.
		if (src.getSecurityCode() == null) {
			this.securityCode = null;
		} else {
			this.securityCode = (CSValue)src.getSecurityCode().cloneObject();
		}
		if (src.getStockExchange() == null) {
			this.stockExchange = null;
		} else {
			// A new exchange is created from the source's id instead of sharing the source's
			// object.
			this.stockExchange = OSGiServices.get(StockExchangeService.class).createStockExchange(src.getStockExchange().getID().getSystemValue(), null);
		}
		// Values are copied into this object's own CSValue instances, so references already
		// returned by the getters remain valid.
		this.quote.copyFrom(src.getQuote());
		this.lastVolume.copyFrom(src.getLastVolume());
		this.bid.copyFrom(src.getBid());
		this.bidVolume.copyFrom(src.getBidVolume());
		this.ask.copyFrom(src.getAsk());
		this.askVolume.copyFrom(src.getAskVolume());
		this.quotationHigh.copyFrom(src.getQuotationHigh());
		this.quotationLow.copyFrom(src.getQuotationLow());
		// The calendar is cloned so later changes to the source's date do not reach this object.
		this.date = (src.getDate() == null) ? null : (GregorianCalendar)src.getDate().clone();
		this.relatime = src.getRelatime();
    }


	/**
	 * Convert the object to a readable string
	 */
    @Override
    public String toString() {

        StringBuffer buf = new StringBuffer();

        buf.append("QuoteInfo:[");
        // securityCode and stockExchange must be non-null here. Currency, last volume and the
        // high/low values are not included in the output.
        buf.append(securityCode.getSystemValue()).append(", ");
        buf.append(stockExchange.getID()).append(", ");
        buf.append(bid).append(", ");
        buf.append(bidVolume).append(", ");
        buf.append(ask).append(", ");
        buf.append(askVolume).append(", ");
        buf.append(quote).append(",");
        buf.append(date).append(",");
        buf.append(relatime).append("]");

        return buf.toString();
    }
}
