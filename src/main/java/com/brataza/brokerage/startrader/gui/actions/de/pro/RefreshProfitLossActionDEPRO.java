/*
 * Loads fresh profit and loss data for the root destination account through the DEPRO account
 * service. It then installs that data in the shared delegating profit and loss data. The event
 * source decides how the data is installed: a source that implements IndicatingAccountSwitch uses
 * the account-switching setter, and any other source replaces the current instance. The class also
 * keeps its own running flag behind protected accessors.
 */
package com.brataza.brokerage.startrader.gui.actions.de.pro;

import com.brataza.brokerage.startrader.businessmodel.de.pro.DelegatingProfitLossDataDEPRO;
import com.brataza.brokerage.startrader.gui.actions.RefreshProfitLossAction;
import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.pro.IAccountDEPRO;
import com.brataza.service.bm.account.de.pro.IAccountServiceDEPRO;
import com.brataza.service.bm.account.de.pro.IDelegatingProfitLossDataDEPRO;
import com.brataza.service.bm.account.de.pro.IProfitAndLossDataDEPRO;

import java.awt.event.ActionEvent;

/**
 * Refreshes the profit & loss data
 *
 */
public class RefreshProfitLossActionDEPRO extends RefreshProfitLossAction
{
    /**
     * A per-instance flag, read and written here only through isRunning and setRunning, with no
     * synchronization.
     */
    private boolean running = false;

    protected void setRunning(boolean running)
    {
        this.running = running;
    }

    protected boolean isRunning()
    {
        return this.running;
    }

    /**
     * Performs the actual action.
     */
    public int applicationActionPerformed(ActionEvent ev) throws Exception
    {
    	// A header-button event is dropped with result 3 while checkRunning reports true.
    	if ((ev.getSource() instanceof HeaderButton) && checkRunning())
            return 3;

        currentErrorKey = "RefreshProfitLossAction";

        IAccountServiceDEPRO accountService = OSGiServices.get(IAccountServiceDEPRO.class);
        // The root destination's account is cast to IAccountDEPRO and used as the account whose
        // data is loaded.
        IAccountDEPRO accountRootDestination = (IAccountDEPRO)accountService.getRootAccountDestination().getAccount();

        // The data is loaded before the switch decision, so both branches install the same object.
        // The cancel trigger allows the load to be aborted.
        IProfitAndLossDataDEPRO profitAndLossData = OSGiServices.get(IAccountServiceDEPRO.class).getProfitAndLossInitData(accountRootDestination, getCancelTrigger());

        boolean updateForDestAccount = false;
        // true: switched account -> update new instance
        // false: force update rootDestAccountId -> update current instance
        if (ev.getSource() instanceof DelegatingProfitLossDataDEPRO.IndicatingAccountSwitch)
            updateForDestAccount = true;

        // setze profitAndLossData in BM gemaess Schalter
        IDelegatingProfitLossDataDEPRO delegatingProfitAndLossDataDEPRO = OSGiServices.get(IDelegatingProfitLossDataDEPRO.class);
        // For example, a header-button click reaches setNewInstance. An event whose source is an
        // IndicatingAccountSwitch reaches setNewInstanceForAccountSwitching.
        if (!updateForDestAccount)
            delegatingProfitAndLossDataDEPRO.setNewInstance(profitAndLossData);
        else
            delegatingProfitAndLossDataDEPRO.setNewInstanceForAccountSwitching(profitAndLossData);

        // most important: return the action result:
        return 1;
    }

}
