/*
 * Shows the default account's balance, credit limits, internal limit and buying power in an
 * eight-row table, filling the value column when update receives the account. The constructor
 * registers the panel as an update listener on the default account, accountChanged moves that
 * registration from the old account to the new one, and close removes it from the default account.
 * stateChanged watches the front-end push state: once the initial account refresh has run, a drop
 * out of PUSH_ONLINE marks a refresh as pending, and the return to online runs
 * "RefreshAccountAction" once. configureHeader adds a push-state panel to the refresh panel on its
 * first call.
 */
package com.brataza.brokerage.startrader.gui.panels.de.pro;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.panels.PushAccountServiceStatePanel;
import com.brataza.brokerage.startrader.gui.panels.PushServiceStatePanel;
import com.brataza.brokerage.startrader.gui.panels.de.AccountPanelDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.bm.account.de.UpdateAccountChangeEvent;
import com.brataza.service.bm.account.de.pro.IAccountDEPRO;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.com.fepush.IFrontEndPushManager;

import java.awt.event.ActionEvent;
import java.util.Observable;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AccountPanelDEPRO extends AccountPanelDE implements ChangeListener {
    private static Logger logger                   = Logger.getLogger(AccountPanelDEPRO.class.getName());
    private PushServiceStatePanel accountServiceStatePanel;
    /**
     * Set while push is not online after the initial refresh, cleared right after the refresh
     * action runs, so each offline period leads to exactly one refresh when push comes back.
     */
    private boolean       refreshPending           = false;

    /**
     * update writes cells by fixed index, so row order matters: row 2 is balance through row 7
     * intraday buying power; rows 0 and 1 are never written by this class and the value column
     * starts as null.
     */
    protected Object[][] createTable() {
        return
                                          new Object[][] {
                                                  { getName("Depot")                    , null },
                                                  { getName("Account")                  , null },
                                                  { getName("AccountBalance")           , null },
                                                  { getName("CreditLimitOvernight")     , null },
                                                  { getName("CreditLimitIntraday")      , null },
                                                  { getName("InternalLimit")            , null },
                                                  { getName("BuyingPowerOvernight")     , null },
                                                  { getName("BuyingPowerIntraday")      , null } };
    }

    public AccountPanelDEPRO(String name) {
        // The listener added here on the default account is the one close removes, so the two
        // lookups must keep resolving the same account.
        super(name);
        ((IAccountDEPRO) OSGiServices
                .get(ICustomerService.class).getDefaultContractGroup()
                .getDefaultAccount()).addAccountUpdateListener(this);
    }

    /**
     * Includes substitution of the status panel with the larger display version.
     */
    @Override
    public void configureHeader(Tile tile) {
        super.configureHeader(tile);

        // The null check keeps repeated header configuration from adding a second state panel to
        // the refresh panel.
        if (accountServiceStatePanel == null) {
            IFEPushState pushState = OSGiServices
                    .get(IFrontEndPushManager.class).getPushState();
            accountServiceStatePanel = new PushAccountServiceStatePanel(pushState);
            getRefreshPanel().add(accountServiceStatePanel);
        }
    }
    
    @Override
    public void stateChanged(ChangeEvent event) {

        // Two event kinds are handled: push-state changes and account update events; any other
        // source is ignored.
        if (event.getSource() instanceof IFEPushState) {
            // Before the initial account refresh, push-state changes are ignored entirely, so the
            // pending flag is neither set nor acted on.
            if(((IAccountDEPRO) OSGiServices
                  .get(ICustomerService.class).getDefaultContractGroup()
                  .getDefaultAccount()).isInitialAccountRefreshPerformed()) {
                // Any state other than PUSH_ONLINE counts as an interruption, not only a full
                // disconnect.
                if (OSGiServices
                        .get(IFrontEndPushManager.class).getPushState().getState() != IFEPushState.PUSH_ONLINE) {
                    refreshPending = true;
                } else if (refreshPending) {
                    OSGiServices.get(IActionManager.class)
                            .getActionByName("RefreshAccountAction").actionPerformed(
                                    new ActionEvent(this, 0, ""));
                    refreshPending = false;
                }
            }
        }
        else if ((Object) event instanceof UpdateAccountChangeEvent){
            // An account update event triggers the refresh at once, regardless of push state or
            // the pending flag.
            OSGiServices.get(IActionManager.class).getActionByName("RefreshAccountAction")
                    .actionPerformed( new ActionEvent(this, 0, ""));
        }

    }

    public void update(Observable observable, Object arg) {

        
        // The observable must be an IAccountDEPRO; anything else ends in a ClassCastException
        // before any cell changes.
        IAccountDEPRO acc = (IAccountDEPRO)observable;
       
        // Each cell is the localized amount, a space, then the localized currency text.
        TABLE[2][1] = acc.getBalance().getLocalizedValue() + " " + acc.getCurrency().getLocalizedValue();
        TABLE[3][1] = acc.getCreditLimit().getLocalizedValue() + " " + acc.getCurrency().getLocalizedValue();
      
        // Intraday credit limit, buying power and intraday buying power blank their cell when
        // empty, whereas balance, credit limit and internal limit are always written.
        if (CSValueHelper.checkForEmpty( acc.getCreditLimitIntraday())) {
            TABLE[4][1] = null;
        } else {
            TABLE[4][1] = acc.getCreditLimitIntraday().getLocalizedValue() + " " + acc.getCurrency().getLocalizedValue();
        }
        TABLE[5][1] = acc.getInternalLimit().getLocalizedValue() + " " + acc.getCurrency().getLocalizedValue();
        if (CSValueHelper.checkForEmpty( acc.getBuyingPower())) {
            TABLE[6][1] = null;
        } else {
            TABLE[6][1] = acc.getBuyingPower().getLocalizedValue() + " " + acc.getCurrency().getLocalizedValue();
        }
        if (CSValueHelper.checkForEmpty( acc.getBuyingPowerIntraday())) {
            TABLE[7][1] = null;
        } else {
            TABLE[7][1] = acc.getBuyingPowerIntraday().getLocalizedValue() + " " + acc.getCurrency().getLocalizedValue();
        }
        // Fired once after all cells are set, so the table redraws with a consistent row set.
        indicatorsTableModel.fireTableDataChanged();

    }

    /**
     * Returns the duration type used by this panel.
     * 
     * @return  the duration type
     */
    public int getDurationType() {
        return 1;
    }

    @Override
    public void close() {
        super.close();
        ((IAccountDEPRO) OSGiServices
                .get(ICustomerService.class).getDefaultContractGroup()
                .getDefaultAccount()).removeAccountUpdateListener(this);
    }

@Override
public void accountChanged(IAccountSourceEvent<IAccount> oEvent) {
    // The superclass handles the switch first; a null old or new account is skipped, so a first
    // assignment only adds and a removal only removes.
    super.accountChanged(oEvent);
    IAccount account;
    IAccount newAccount;
    account= oEvent.getOldAccount(); 
    newAccount = oEvent.getNewAccount();
    
    if (account != null) ((IAccountDEPRO)account).removeAccountUpdateListener(this);
    if (newAccount != null) ((IAccountDEPRO)newAccount).addAccountUpdateListener(this);  
}    
    
}
