package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.StockExchangeInfo;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

/**
 * Stock exchange info with num id, issuer and OMS id. compareTo takes an Object, so callers must
 * pass an entry with a comparable index.
 */
public interface StockExchangeInfoDE extends StockExchangeInfo{
	
	/**
	 * A more safe implementation of the Wicc-Numeric-Id
	 * @return
	 */
	public CSValue getStockExchangeNumId();
	
	
	/**
	 * Get the CSValue whose underlying ID is used to identify an issuer of the stock exchange
	 * 
	 * @return
	 */
	public CSValue getStockExchangeIssuer();
	
	/**
	 * @return
	 */
	public CSValue getStockExchangeNum();
	
	/**
	 * Get the oms id of the stock exchange
	 * If no OMS Id is set, the stock exchange id will be used 
	 * @return 
	 */
	public CSValue getStockExchangeOMSId();
	
	public void setStockExchangeOMSId(String oms_id);
	
	public void verify() throws CSValueException;
	
	public int compareTo(Object obj);
}
