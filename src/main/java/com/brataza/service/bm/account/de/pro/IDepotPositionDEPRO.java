/*
 * Adds realtime profit-and-loss values, absolute and percent, to a DE depot position; the
 * portfolio position contract in this package declares the same two getters.
 */
package com.brataza.service.bm.account.de.pro;

import com.brataza.service.bm.account.de.IDepotPositionDE;
import com.brataza.service.clientcore.csvalues.de.pro.ICSProfitAndLossPercentRealtimeDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSProfitAndLossRealtimeDEPRO;

public interface IDepotPositionDEPRO extends IDepotPositionDE {
    ICSProfitAndLossRealtimeDEPRO getProfitLossRealtime();
    ICSProfitAndLossPercentRealtimeDEPRO getProfitAndLossPercentRealtime();
}
