/*
 * Receives net portfolio push values for the one security whose WKN the listener reports.
 */
package com.brataza.service.bm.account.de.pro;

import com.brataza.service.clientcore.csvalues.de.ICSSecurityEffectiveAmountDE;

public interface IPortfolioNetPushListener {
    String getWkn();
    void portfolioNetPushPerformed( ICSSecurityEffectiveAmountDE value );
}
