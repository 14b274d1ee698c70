/*
 * Describes a refreshable holder of a replaceable active profit-and-loss data instance, with a
 * separate replacement call for account switching, initialization hooks, and stock exchange values
 * kept per row key that can be saved.
 */
package com.brataza.service.bm.account.de.pro;

import com.brataza.brokerage.startrader.businessmodel.IRefreshable;

public interface IDelegatingProfitLossDataDEPRO extends IRefreshable {
    IProfitAndLossDataDEPRO getActiveInstance();
    boolean isInitialized();
    void initIfFirstPush();
    void setNewInstance( IProfitAndLossDataDEPRO data );
    void setNewInstanceForAccountSwitching( IProfitAndLossDataDEPRO data );
    String getStockExchange( String rowKey );
    void setStockExchange( String rowKey, String stockExchange );
    void init();
    void saveStockExchanges();
}
