/*
 * Pairs a found security with its stock exchange info for one search hit.
 */
package com.brataza.service.core.clientcore;

import com.brataza.brokerage.startrader.businessmodel.IStockExchangeInfo;

public interface ISearchResult
{

	public IStockExchangeInfo getStockExchangeInfo();
	
	public ISecurity getSecurity();
	
}
