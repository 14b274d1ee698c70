package com.brataza.brokerage.startrader.gui.menus.de;

import com.brataza.brokerage.startrader.gui.actions.RefreshAccountEntriesAction;
import com.brataza.brokerage.startrader.gui.actions.RefreshAction;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.menus.AccountTablePopup;
import com.brataza.brokerage.startrader.gui.tables.AccountTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;

/**
 * A <code>AccountTablePopup</code> class of <code>JPopupMenu</code> is used to
 * provide context sensitive functions for an active Table.
 */
public class AccountTablePopupDE extends AccountTablePopup {

    /**
     * Constructs a new context sensitive <code>JPopupMenu</code>
     *
     * @param source The <code>AccountTable</code> where the
     *               <code>AccountTablePopup</code> belongs to.
     */
    public AccountTablePopupDE(AccountTable source) {
        super(source);
    }

    /**
     * Fill the account table popup menu.
     *
     * @see BaseTablePopup#fillPopupMenu()
     */
    protected void fillPopupMenu() {
        // The refresh action registered under 64 must be a RefreshAction. It is added as a
        // configuration listener on every call to fillPopupMenu, and its maximum record count is
        // updated for its current target.
        IActionManager actionManager = OSGiServices.get(IActionManager.class);
        // global refresh action for the account entries
        RefreshAction refreshAction = (RefreshAction) actionManager.getGlobalActionFor(64);
        IUserConfiguration conf = OSGiServices.get(IUserConfiguration.class);
        conf.addConfigurationChangedListener(refreshAction);
        refreshAction.updateMaxRecords(refreshAction.getRefreshTarget());
        addDoubleClickAction(1, "RefreshSelectedAction");
        add(new RefreshAccountEntriesAction());
        // The DE entries are added before the base class fills its own entries.
        super.fillPopupMenu();
    }
}
