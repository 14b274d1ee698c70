/*
 * Shows account-bound table data and keeps it in step with the currently selected account. The
 * constructor creates an account source through the account service and registers the table as its
 * listener. On every account switch, accountChanged moves the refresh panel's business-model
 * observer from the old account to the new one, passes the event to the underlying observer table
 * model, and then runs "RefreshAccountEntriesAction", the same action initData runs. close
 * detaches the listener, and getAccount falls back to a default account when the source has none.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.menus.AccountTablePopup;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterModelMapper;
import com.brataza.brokerage.startrader.gui.tables.filter.constants.AccountFilterConstantProvider;
import com.brataza.brokerage.startrader.gui.tables.model.AccountTableModel;
import com.brataza.brokerage.startrader.gui.tables.model.ObserverTableModel;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModelMapper;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.bm.account.source.IAccountSource;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.bm.account.source.IAccountSourceListener;
import com.brataza.util.ClassResolver;

import java.awt.event.ActionEvent;

import javax.swing.table.TableModel;

/**
 * Tabelle im Depotbereich, die auf Kontowechsel reagiert.
 */
public class AccountTable extends BaseTable implements IAccountSourceListener<IAccount>
{
    /**
     * Created in the constructor and used as the source of account-change events; getAccount reads
     * its current account, and close removes this table from its listeners.
     */
    protected IAccountSource<IAccount> accountSource;
    
    /**
     * Konstruktor, der die Tabelle an einer neuen Kontoquelle anmeldet.
     * 
     * @param identifier Panel-Kennung.
     */

    public AccountTable(String identifier)
    {
        super(identifier);
        
        setPopupMenu();

        IAccountService accs = OSGiServices.get(IAccountService.class);
        accountSource = accs.createAccountSource();
        // From here on every account switch on this source calls accountChanged, until close
        // removes the listener.
        accountSource.addListener(this);
    }

    /**
     * Die Tabelle ist kontobezogen.
     */

    public boolean isAccountRelated()
    {
        return true;
    }

    @Override
    public void accountChanged(IAccountSourceEvent<IAccount> evt)
    {
        IAccount oldAcc = evt.getOldAccount();
        IAccount newAcc = evt.getNewAccount();
        
        // The observer is moved only when a refresh panel exists; the event's old and new accounts
        // tell the business model which account the panel stops observing and which it starts
        // observing.
        if (getRefreshPanel() != null)
            BusinessModel.getInstance().changeObserver(getRefreshSource(), getRefreshPanel(), oldAcc, newAcc);

        
        ObserverTableModel tm = null;
        // The observer model is either the table model itself or the model one TableModelMapper
        // layer below it; any other model, including a mapper around another mapper, leaves tm
        // null, and the model is not told about the switch.
        TableModel model=table.getModel();
        if (model instanceof ObserverTableModel)
            tm = (ObserverTableModel)model;
        else if (model instanceof TableModelMapper)
        {
            model=((TableModelMapper)model).getOriginalTableModel();
            if (model instanceof ObserverTableModel)
                tm = (ObserverTableModel)model;                       
        }        
        if (tm!=null)
            tm.accountChanged(evt);
        // The refresh runs after the model has seen the event, with this table as the event
        // source, id 0 and an empty command string.
        OSGiServices.get(IActionManager.class).registerActionOnDemand("RefreshAccountEntriesAction").actionPerformed(new ActionEvent(this, 0, ""));
    }
    
    @Override
    public void initData()
    {
        // Loads the initial data with the same refresh action that accountChanged triggers.
        OSGiServices.get(IActionManager.class).getActionByName("RefreshAccountEntriesAction").actionPerformed(new ActionEvent(this, 0, ""));
    }
    
    /**
     * Methode zur Erzeugung des TableModels, welches fuer die Tabelle verwendet wird.
     */

    @Override
    protected TableModel createTableModel()
    {
        return (TableModel) ClassResolver.getObject(AccountTableModel.class);
    }

    /**
     * Setzt Filter- und Sortiermodell der Tabelle.
     */

    @Override
    protected void setSortFilterTableModel()
    {
        setFilterModel(new FilterModelMapper());
        getFilterTableModel().setFilterConstantProvider((AccountFilterConstantProvider) ClassResolver.getObject(AccountFilterConstantProvider.class));
        setSortModel(new SortModelMapper());
    }

    @Override
    public String getColumnNameNlsKey(int index)
    {
        // Every column index yields an empty key, and the tooltip key below does the same.
        return "";
    }

    @Override
    public String getColumnToolTipNlsKey(int index)
    {
        return "";
    }

    @Override
    public void close()
    {
        // The listener is removed before the base class closes, so no later account switch reaches
        // a closed table.
        accountSource.removeListener(this);
        super.close();
    }

    public IAccount getAccount()
    {
        // The source's account wins whenever one is set; otherwise the customer service supplies
        // the default account of its default contract group.
        if (accountSource != null && accountSource.getAccount() != null)
            return accountSource.getAccount();

        ICustomerService cmgr = OSGiServices.get(ICustomerService.class);
        return cmgr.getDefaultContractGroup().getDefaultAccount();
    }

    protected BaseMenu createPopupMenu()
    {
        // The popup is resolved with this table as its single constructor argument, declared as
        // AccountTable.
        return (BaseMenu) ClassResolver.getObject(AccountTablePopup.class, new Object[] { this }, new Class[] { AccountTable.class });

    }

}
