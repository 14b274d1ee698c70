/*
 * Extends the DE portfolio position with a way to copy push values from another data keeper, a
 * check that every amount is zero, and realtime profit-and-loss values in absolute and percent
 * form.
 */
package com.brataza.service.bm.account.de.pro;

import com.brataza.service.bm.account.de.IPortfolioPositionDE;
import com.brataza.service.clientcore.csvalues.de.pro.ICSProfitAndLossPercentRealtimeDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSProfitAndLossRealtimeDEPRO;
import com.brataza.service.data.IDataKeeper;

public interface IPortfolioPositionDEPRO extends IPortfolioPositionDE {
    void copyPushValuesFrom( IDataKeeper data );
    boolean allAmountsZero();
    ICSProfitAndLossRealtimeDEPRO getProfitLossRealtime();
    ICSProfitAndLossPercentRealtimeDEPRO getProfitAndLossPercentRealtime();
}
