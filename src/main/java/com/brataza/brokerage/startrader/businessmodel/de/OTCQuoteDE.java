package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.CSObjectsSet;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassifiedException;

/**
 * OTCQuote class
 */
public class OTCQuoteDE implements IOTCQuote {
    private static Logger logger = Logger.getLogger(OTCQuoteDE.class.getName());

    // manual quote handling 
    // true = manual quote , false = quote pulled from M
    // By default it is false.
    private boolean manualQuote = false;  
	private CSValue orderType;
    private CSValue securityCode;
    private CSValue amount;
    private CSValue sellQuotation;
    private CSValue maxSellAmount;
    private CSValue buyQuotation;
    private CSValue maxBuyAmount;
    private CSValue stockExchangeId;
    private CSValue quoteDate;
    private CSValue stockExchangeOMSId;
    private CSValue stockExchangeIssuer;

    private CSValue quotationCurrency;
    private CSValue customerOrderNo;
    

    /**
     * OTCQuote constructor
     */
    public OTCQuoteDE() {
        // Calling reset here gives every CSValue field an object before first use. initFromOrder,
        // verify, checkQuote and copyFrom call methods on these fields without null checks.
        reset();
    }

    /**
     * Get the quotation currency
     * @return quotation currency
     */
    public CSValue getQuotationCurrency() {
    	return quotationCurrency;
    }

	/**
	 * Get the customer order number
	 * @return customer order number
	 */
	public CSValue getCustomerOrderNo() {
		return customerOrderNo;
	}
    
    
    /**
     * Get the manual quote flag
     * @return manual quote flag
     */
    public boolean isManualQuote(){
    	return manualQuote;
    }
    
    /**
     * Set the manual quote flag
     * @param manualQuote manual quote flag
     */
    public void setIsManualQuote(boolean manualQuote){
    	this.manualQuote=manualQuote;
    }

	/**
     * Reset all values of this object
     */
    @Override
    public void reset() {

        // Each field gets a new factory object, so references handed out earlier by the getters
        // keep their old values. Several ids here match the keys that initFromOrder reads from the
        // order set (0, 8, 56, 3, 27).
        orderType             = OSGiServices.get(ICSValueFactory.class).getCSValueObject(0);
        securityCode          = OSGiServices.get(ICSValueFactory.class).getCSValueObject(56);
        amount                = OSGiServices.get(ICSValueFactory.class).getCSValueObject(3);
        sellQuotation         = OSGiServices.get(ICSValueFactory.class).getCSValueObject(42);
        maxSellAmount         = OSGiServices.get(ICSValueFactory.class).getCSValueObject(43);
        buyQuotation          = OSGiServices.get(ICSValueFactory.class).getCSValueObject(44);
        maxBuyAmount          = OSGiServices.get(ICSValueFactory.class).getCSValueObject(45);
        quoteDate             = OSGiServices.get(ICSValueFactory.class).getCSValueObject(46);
        stockExchangeId       = OSGiServices.get(ICSValueFactory.class).getCSValueObject(8);
        stockExchangeOMSId    = OSGiServices.get(ICSValueFactory.class).getCSValueObject(62);
        stockExchangeIssuer   = OSGiServices.get(ICSValueFactory.class).getCSValueObject(63);
        quotationCurrency   = OSGiServices.get(ICSValueFactory.class).getCSValueObject(27);
        // A reused instance always starts as a quote that is not manual.
        manualQuote = false;
        customerOrderNo		  = OSGiServices.get(ICSValueFactory.class).getCSValueObject(343);
    }



    /**
     * Get the sell quotation
     * @return sell quotation
     */
    @Override
    public CSValue getSellQuotation() {
        return sellQuotation;
    }

    /**
     * Get the by quotation
     * @return buy quotation
     */
    @Override
    public CSValue getBuyQuotation() {
        return buyQuotation;
    }

    /**
     * Get the max sell amount
     * @return max sell amount
     */
    public CSValue  getMaxSellAmount() {
        return maxSellAmount;
    }

    /**
     * Get the max buy amount
     * @return max buy amount
     */
    public CSValue  getMaxBuyAmount() {
        return maxBuyAmount;
    }

    /**
     * Get the quote date
     * @return quate date
     */
    public CSValue getQuoteDate() {
        return quoteDate;
    }

    /**
     * Get the order type
     * @return order type
     */
    public CSValue getOrderType() {
    	return orderType;
    }

    /**
     * Get the security code
     * @return security code
     */
    public CSValue getSecurityCode() {
    	return securityCode;
    }

    /**
     * Get the amount
     * @return amount
     */
    public CSValue getAmount() {
    	return amount;
    }

    /**
     * Get the stock exchange id
     * @return stock exchange id
     */
    @Override
    public CSValue getStockExchangeId() {
    	return stockExchangeId;
    }

    /**
     * Get the stock exchange oms id
     * @return stock exchange oms id
     */
    public CSValue getStockExchangeOMSId() {
    	return stockExchangeOMSId;
    }

    /**
     * Get the stock exchange issuer
     * @return stock exchange issuer
     */
    public CSValue getStockExchangeIssuer() {
    	return stockExchangeIssuer;
    }


	/**
	 * Init the otc quote from a given order
	 * @param objects order
	 */
	public void initFromOrder(CSObjectsSet objects) {
	    // order
        orderType =(CSValue)objects.get(0).cloneObject();

        // An empty order type keeps the cloned empty value. "B", "SC" and "FC" become "B", and "S"
        // and "ST" become "S". Any other value stays as cloned, so verify and checkQuote may still
        // see it.
        if (CSValueHelper.checkForEmpty(orderType)) {

        } else if ("B".equals(orderType.getSystemValue()) || "SC".equals(orderType.getSystemValue()) || "FC".equals(orderType.getSystemValue()))
        {
            orderType =  OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(0, "B", false);
        } else if ("S".equals(orderType.getSystemValue()) || "ST".equals(orderType.getSystemValue()))
        {
            orderType =  OSGiServices.get(ICSValueFactory.class).getCSValueObjectWithoutException(0, "S", false);
        }

        // The quote gets clones of the order's values rather than the order set's own objects.
        stockExchangeId = (CSValue)objects.get(8).cloneObject();
        securityCode = (CSValue)objects.get(56).cloneObject();
        amount = (CSValue)objects.get(3).cloneObject();

        // The OMS id and the issuer are looked up from the order's stock exchange value (key 8).
        // The service must return non-null here, because cloneObject is called on the result
        // directly.
        stockExchangeOMSId = (CSValue)OSGiServices.get(StockExchangeServiceDE.class).getStockExchangeOMSId(
            objects.get(8)).cloneObject();


        stockExchangeIssuer = (CSValue)OSGiServices.get(StockExchangeServiceDE.class).getStockExchangeIssuer(
            objects.get(8)).cloneObject();

        // When the order carries no currency, a new empty currency value is used.
        if(objects.get(27)!=null)
            quotationCurrency=(CSValue)objects.get(27).cloneObject();
        else
        	quotationCurrency=OSGiServices.get(ICSValueFactory.class).getCSValueObject(27);
        
        // quote
        try {
            // The quote-side values are blanked so that prices from an earlier quote never carry
            // over to a new order. Each reset has its own try block, so one failure only gets
            // logged and the remaining fields are still cleared.
            sellQuotation.setValue("");
        } catch (CSValueException e1) {
            logger.log(1, e1);
        }
        try {
            maxSellAmount.setValue("");
        } catch (CSValueException e1) {
            logger.log(1, e1);
        }
        try {
            buyQuotation.setValue("");
        } catch (CSValueException e1) {
            logger.log(1, e1);
        }
        try {
            maxBuyAmount.setValue("");
        } catch (CSValueException e1) {
            logger.log(1, e1);
        }
        try {
            quoteDate.setValue("");
        } catch (CSValueException e1) {
            logger.log(1, e1);
        }
        try {
            // The customer order number restarts at "0" rather than at an empty value.
            customerOrderNo.setValue("0");
        } catch (CSValueException e1) {
            logger.log(1, e1);
        }
	}




    /**
     * Verify the quote information
     * @throws ClassifiedException quite error
     */
	public void verify() throws ClassifiedException {
        // Checks run in this order: buy/sell choice, security code, then amount. The first failure
        // is thrown as a user error.
        if (orderType.getSystemValue().equals("-")) {
            throw new ClassifiedException(ClassifiedException.USER_ERROR, OSGiServices.get(ResourceManager.class).getLocalizedString("NoBuySell"));
        }

        try {
            getSecurityCode().verify();
        } catch (Exception e) {
            // Any exception from the security code check is reported with the same
            // "WrongWKNLength" text, whatever its cause.
            throw new ClassifiedException(ClassifiedException.USER_ERROR, OSGiServices.get(ResourceManager.class).getLocalizedString("WrongWKNLength"));
        }

        // An empty or zero amount is silently set to 1 before verification. So verify never
        // rejects a missing amount, only values the amount check itself refuses.
        if ((getAmount().getLocalizedValue().equals("")) || (getAmount().toDouble() == 0)) {
            try {
                amount.setValue("1");
            } catch (CSValueException e2) {
                logger.log(1, e2);
            }
        }

        try {
            getAmount().verify();
        } catch (Exception e) {
            // The amount check's own message is passed through to the user unchanged.
            throw new ClassifiedException(ClassifiedException.USER_ERROR, e.getMessage());
        }
	}


    /**
     * Check the quote information
     */
    public void checkQuote() {
        // This is the lenient counterpart of verify: it fills in defaults ("B" and amount 1)
        // instead of throwing, and does not check the security code.
        if (orderType.getSystemValue().equals("-")) {
            try {
                orderType.setValue("B");
            } catch (CSValueException e) {
                logger.log(1, e);
            }
        }
        
        if ((getAmount().getLocalizedValue().equals("")) || (getAmount().toDouble() == 0)) {
            try {
                amount.setValue("1");
            } catch (CSValueException e) {
                logger.log(1, e);
            }
        }


    }
    
    /**
     * Copy the quote information
     *  @param src quoteDE object
     */
	public void copyFrom( OTCQuoteDE src )
	{

		// A null source is ignored. Values are copied into this instance's existing objects, so
		// references already obtained from the getters stay the same objects.
		if (src != null) {
	        orderType.copyFrom(src.orderType);
	        securityCode.copyFrom(src.securityCode);
	        amount.copyFrom(src.amount);
	        sellQuotation.copyFrom(src.sellQuotation);
	        maxSellAmount.copyFrom(src.maxSellAmount);
	        buyQuotation.copyFrom(src.buyQuotation);
	        maxBuyAmount.copyFrom(src.maxBuyAmount);
	        quoteDate.copyFrom(src.quoteDate);
	        stockExchangeId.copyFrom(src.stockExchangeId);
	        stockExchangeOMSId.copyFrom(src.stockExchangeOMSId);
	        stockExchangeIssuer.copyFrom(src.stockExchangeIssuer);
	        quotationCurrency.copyFrom(src.quotationCurrency);
	        manualQuote=src.manualQuote;
	        customerOrderNo.copyFrom(src.customerOrderNo);
	    }

	}

	/**
	 * Copy the quote information
	 *  @param quote quoteDE object
	 */
	@Override
	public void copyFrom(IOTCQuote quote) {
		// A non-null argument that is not an OTCQuoteDE makes the cast throw ClassCastException.
		if (quote!=null)
			copyFrom((OTCQuoteDE)quote);
	}
	
}
