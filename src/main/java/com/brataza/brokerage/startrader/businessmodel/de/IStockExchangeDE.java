package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.IStockExchange;
import com.brataza.brokerage.startrader.businessmodel.Validity;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

import java.util.List;

/**
 * De specific stock exchange methods.
 *
 */
public interface IStockExchangeDE extends IStockExchange{

	/**
	 * Return all available validities of this stock exchange.
	 * @return
	 */
	public List<Validity> getValidities();
		
	/**
	 * Return the available official market margin values
	 * 
	 * @return
	 */
	public ICSValue getShortable();
	
	/**
	 * StockExchangeImplDE stores the value exactly as given, null included.
	 */
	public void setShortable(ICSValue shortable);
	
	/**
	 * In StockExchangeImplDE an unset issuer is not returned as null. The issuer is looked up from
	 * the stock exchange info, and a default is used if that fails.
	 */
	public CSValue getStockExchangeIssuer();
	
	/**
	 * Set the CSValue whose underlying ID is used to identify an issuer of the stock exchange
	 * @param val
	 */
	public void setStockExchangeIssuer(CSValue val);
	
	
}
