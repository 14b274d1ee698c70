/*
 * Contract for items a container holds: each exposes an index value and can clone itself.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.core.clientcore.csvalues.ICSValue;

public interface StockExchangeEntry {

	ICSValue getIndex();

	StockExchangeEntry clone();

}
