package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModelConfiguration;
import com.brataza.brokerage.startrader.businessmodel.CSObjectsSet;

public interface BusinessModelConfigurationDE extends BusinessModelConfiguration{
	/**
	 * Prefix for trading line keys in the "bm" module, e.g. "tradingLine." + "amount" gives the
	 * key "tradingLine.amount".
	 */
	public static final String TRADING_LINE_PATH = 
					"tradingLine.";
	/** Defaults for the trading line */
	public static final String TL_AMOUNT = "tlamount";
	public static final String TL_VALIDITY_DATE_TYPE = "tlvalidityDateType";
	public static final String TL_VALIDITY_DATE = "tlvalidityDate";
	public static final String TL_STOCKEXCHANGE_ID = "tlstockExchangeID";
	/**
	 * fills the missing data of the bag with default values of
	 * the configuration
	 * @param bag
	 */ 
	public void fillWithTradingLineDefaults(CSObjectsSet bag, boolean overWriteExistingValues);
}
