package com.brataza.brokerage.startrader.businessmodel;

/**
 * Only the code is exposed; CurrencyImpl adds the display symbol.
 */
public interface Currency {

	/**
	 * @return Currency code. E.g. 'EUR', 'USD' or 'CHF'.
	 */
	public String getCode();
}
