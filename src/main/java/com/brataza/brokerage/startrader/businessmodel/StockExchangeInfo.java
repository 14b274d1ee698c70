/*
 * Stock exchange entry stored as a value set, which also exposes id and name values and narrows
 * clone to this type.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.core.clientcore.csvalues.CSValue;

public interface StockExchangeInfo extends StockExchangeEntry, CSObjectsSet {

    CSValue getStockExchangeId();

    CSValue getStockExchangeName();

    StockExchangeInfo clone();
}
