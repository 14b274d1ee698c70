/*
 * Refreshes the account shown in the account panel through the account service, then marks that
 * account's initial refresh as performed. The work runs inside a block that synchronizes on the
 * object returned by getAccountRefreshRunning, so it waits for any other code locking the same
 * object. The constructor sets refresh target 8 for the inherited action.
 * applicationActionPerformed returns 3 when a header button fires while checkRunning reports true,
 * and 1 otherwise.
 */
package com.brataza.brokerage.startrader.gui.actions.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.de.pro.BusinessModelDEPRO;
import com.brataza.brokerage.startrader.gui.actions.RefreshAccountAction;
import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.AccountPanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.de.pro.IAccountDEPRO;
import com.brataza.service.bm.account.de.pro.IAccountServiceDEPRO;
import com.brataza.service.com.MissingFieldsException;

import java.awt.event.ActionEvent;

public class RefreshAccountActionDEPRO extends RefreshAccountAction {

    public RefreshAccountActionDEPRO() {
        super();
        setRefreshTarget(8);
    }

    /**
     * Performs the actual action.
     */
    public int applicationActionPerformed(ActionEvent ev) throws Exception
    {
        // Only header-button events go through checkRunning; any other event source always
        // proceeds to the refresh.
        if ((ev.getSource() instanceof HeaderButton) && checkRunning())
            return 3;

        BusinessModelDEPRO bm = (BusinessModelDEPRO)BusinessModel.getInstance();
        // The lock object comes from the DEPRO account service. Refreshes that share it therefore
        // run one after another, not side by side.
        synchronized (OSGiServices.get(IAccountServiceDEPRO.class).getAccountRefreshRunning())
        {
            currentErrorKey = "RefreshAccountAction";
            IPanelManager panelManager = OSGiServices.get(IPanelManager.class);
            // The panel is found by the AccountPanel class name and cast to AccountPanel. The
            // account it displays is the one that gets refreshed.
            AccountPanel accountPanel = (AccountPanel)panelManager.getPanelByClassName(AccountPanel.class.getName());
            IAccountDEPRO account = (IAccountDEPRO)accountPanel.getAccount();

            try
            {
        		// The inherited cancel trigger is passed along, so the running update can be
        		// cancelled from outside.
        		OSGiServices.get(IAccountService.class).updateAccount(account, getCancelTrigger());
            }
            catch (MissingFieldsException me)
            {
                // just set the account refresh performed flag
            }
            // This runs after a normal update and also after a MissingFieldsException, so the flag
            // is set even when fields were missing. Any other exception leaves the method before
            // this line.
            account.setInitialAccountRefreshPerformed(true);
        }

        // most important: return the action result:
        return 1;
    }

}
