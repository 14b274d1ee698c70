/*
 * Refreshes the depot of the account shown in the depot table and marks the depot's initial
 * refresh as performed. It holds the depot-refresh lock object from the DEPRO account service
 * while doing so. A MissingFieldsException from the update does not end the action: it is kept and
 * shown as an error on the depot panel after the try block. applicationActionPerformed returns 3
 * when a header button fires while checkRunning reports true, and 1 otherwise.
 */
package com.brataza.brokerage.startrader.gui.actions.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.de.pro.BusinessModelDEPRO;
import com.brataza.brokerage.startrader.gui.actions.RefreshDepotAction;
import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.DepotTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.de.IDepotDE;
import com.brataza.service.bm.account.de.pro.IAccountServiceDEPRO;
import com.brataza.service.com.MissingFieldsException;
import com.brataza.service.ui.UIService;

import java.awt.event.ActionEvent;

/**
 * RefreshDepotActionDEPRO
 * Starts refreshing the displayed Depot.
 *
 */
public class RefreshDepotActionDEPRO extends RefreshDepotAction {

    /**
     * Performs the actual action.
     */
    public int applicationActionPerformed(ActionEvent ev) throws Exception
    {
        // The running check applies only to header-button events; every other source goes straight
        // to the refresh.
        if ((ev.getSource() instanceof HeaderButton) && checkRunning())
            return 3;

        BusinessModelDEPRO bm = (BusinessModelDEPRO)BusinessModel.getInstance();
        // The general account service is cast to IAccountServiceDEPRO to reach the depot lock
        // object. Any code that synchronizes on the same object waits until this block ends.
        synchronized (((IAccountServiceDEPRO)OSGiServices.get(IAccountService.class)).getDepotRefreshRunning())
        {
            MissingFieldsException updateMFE = null;
            MissingFieldsException dataMFE = null;
            MissingFieldsException depotMFE = null;

            currentErrorKey = "RefreshDepotAction";
            IPanelManager panelManager = OSGiServices.get(IPanelManager.class);
            // The panel is looked up by the DepotTable class name and later cast to DepotTable, so
            // the registered panel must be of that type.
            IBasePanel depotPanel = panelManager.getPanelByClassName(DepotTable.class.getName());
            try
            {
                IAccount account = ((DepotTable)depotPanel).getAccount();
                OSGiServices.get(IAccountService.class).updateDepot(account, getCancelTrigger());
            }
            catch (MissingFieldsException me)
            {
                // remember the missing fields to report them below
                updateMFE = me;
            }

            // The error is shown only when the update raised MissingFieldsException, with the
            // depot panel's component as parent. Either way, the depot's initial refresh flag is
            // set next.
            if (updateMFE != null)
                OSGiServices.get(UIService.class).getMessageHandler().showError(updateMFE, depotPanel.getComponent());

            ((IDepotDE)OSGiServices.get(IAccountService.class).getDepot(null)).setInitialDepotRefreshPerformed(true);
        }

        // most important: return the action result:
        return 1;
    }


}
