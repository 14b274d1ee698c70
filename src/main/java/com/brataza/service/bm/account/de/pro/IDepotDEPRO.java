/*
 * Extends the DE depot with an emptiness check, listeners for portfolio net pushes and for depot
 * balance ChangeEvents, and a call to update the depot balance.
 */
package com.brataza.service.bm.account.de.pro;

import com.brataza.service.bm.account.de.IDepotDE;

import javax.swing.event.ChangeListener;

public interface IDepotDEPRO extends IDepotDE {
    boolean isDepotEmpty();
    void addPortfolioNetPushListener( IPortfolioNetPushListener l );
    void removePortfolioNetPushListener( IPortfolioNetPushListener l );
    void addDepotBalanceListener( ChangeListener l );
    void removeDepotBalanceListener( ChangeListener l );
    void updateDepotBalance();
}
