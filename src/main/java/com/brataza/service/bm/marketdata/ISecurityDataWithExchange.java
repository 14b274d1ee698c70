/*
 * Adds to ISecurityData a stock exchange id returned as a String.
 */
package com.brataza.service.bm.marketdata;

public interface ISecurityDataWithExchange extends ISecurityData
{
	public String getStockExchangeId();
}
