/*
 * Extends the DE account with intraday credit limit and buying power values, a flag that records
 * whether the first account refresh has run, and add and remove calls for account-update
 * ChangeListeners.
 */
package com.brataza.service.bm.account.de.pro;

import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.clientcore.csvalues.de.pro.ICSCreditLimitIntradayDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSDepotBalanceIntradayDEPRO;

import javax.swing.event.ChangeListener;

public interface IAccountDEPRO extends IAccountDE {
    ICSCreditLimitIntradayDEPRO getCreditLimitIntraday();
    ICSDepotBalanceIntradayDEPRO getBuyingPowerIntraday();
    boolean  isInitialAccountRefreshPerformed();
    void setInitialAccountRefreshPerformed( boolean value );
    void addAccountUpdateListener( ChangeListener l );
    void removeAccountUpdateListener( ChangeListener l );
}
