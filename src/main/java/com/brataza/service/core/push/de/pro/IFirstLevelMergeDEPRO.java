package com.brataza.service.core.push.de.pro;

import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.push.IFirstLevelMerge;

/**
 * The <code>IFirstLevelMergeDEPRO</code> contains additional values for a
 * first level merge of Deutsche B\u00f6rse for professional customers.
 */
public interface IFirstLevelMergeDEPRO extends IFirstLevelMerge {

	/**
	 * Own buy and sell order numbers sit beside the first level bid and ask values.
	 */
	public ICSValue getOwnBuyOrdersNumber();

	public ICSValue getOwnSellOrdersNumber();

	public ICSValue getFirstLevelBidVolume();

	public ICSValue getFirstLevelBidPrice();

	public ICSValue getFirstLevelAskPrice();

	public ICSValue getFirstLevelAskVolume();

	/**
	 * One result set for each side.
	 */
	public ICountingResultSetDEPRO getFirstLevelResultSetBid();

	public ICountingResultSetDEPRO getFirstLevelResultSetAsk();
}
