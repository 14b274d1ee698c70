/*
 * Stores the two stock exchange values in a value set keyed by the field numbers listed in FIELDS.
 * The getters read those keys. Copying is done through copyFrom, both in the copy constructor and
 * in clone.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.core.clientcore.csvalues.CSValue;

public class StockExchangeInfoImpl extends CSObjectsSetImpl implements StockExchangeInfo {

    /**
     * These keys must match the ones the getters read. Key 8 backs the id and key 18 backs the
     * name.
     */
    public static final int FIELDS[] = { 8, 18 };

    public StockExchangeInfoImpl() {
        initFields(StockExchangeInfoImpl.FIELDS, false);
    }

    public StockExchangeInfoImpl(CSObjectsSet toCopyFrom) {
        initFields(StockExchangeInfoImpl.FIELDS, false);
        copyFrom(toCopyFrom);
    }

    @Override
    public CSValue getStockExchangeId() {
        return get(8);
    }

    @Override
    public CSValue getStockExchangeName() {
        return get(18);
    }

    @Override
    public StockExchangeInfo clone() {
        StockExchangeInfo clone = new StockExchangeInfoImpl();
        clone.copyFrom(this);
        return clone;
    }

    /**
     * Returns the same field as getStockExchangeName, so the name serves as this entry's index.
     */
    @Override
    public CSValue getIndex() {
        return get(18);
    }
}
