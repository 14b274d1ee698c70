/*
 * Looks up currencies by code and reads or sets the presentation currency code.
 */
package com.brataza.brokerage.startrader.businessmodel;

public interface CurrencyService {

	public Currency getCurrency(String currencyCode);
	
	public String getPresentationCurrency();
	
	public void setPresentationCurrency(String currencyCode);
}
