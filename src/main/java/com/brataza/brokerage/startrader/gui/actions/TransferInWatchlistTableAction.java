/*
 * Copies the first-level descriptors selected in the active panel into the fixed target watchlist
 * whose title names the action, then activates that watchlist and brings it to the front. Both the
 * action and canPerform unwrap a table container to its base table. Only panels that keep
 * first-level descriptors qualify.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTableContainer;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

import java.awt.event.ActionEvent;
import java.util.Collection;

public class TransferInWatchlistTableAction extends ScopedAction {
    WatchlistTable toTable = null;

    public TransferInWatchlistTableAction(WatchlistTable toTable) {
        this.toTable = toTable;
        loadNameWithoutNls(toTable.getTitle());
    }

    public int applicationActionPerformed(ActionEvent e, IBasePanel panel)
            throws Exception {
        if (panel instanceof BaseTableContainer)
            panel = ((BaseTableContainer)panel).getBaseTable();
        if (panel instanceof IFirstLevelDescriptorsKeeper) {
            // changeIndexState is consulted only for index lists; a refusal, or a target that is
            // not editable, cancels with 2 before anything is copied.
            if (this.toTable.isIndexList() && !this.toTable.changeIndexState())
                return 2;
            if (!this.toTable.isEditable())
                return 2;

            WatchlistTableModel tm = this.toTable.getWatchlistTableModel();
            
            Collection fl = ((IFirstLevelDescriptorsKeeper)panel).getSelectedFirstLevelDescriptors();

            // An empty or null selection also gives 2, so the target is neither changed nor
            // activated.
            if ((fl == null) || (fl.size() <= 0))
                return 2;

            // The add runs while holding the target table's tree lock, serializing it with other
            // code that locks the same object.
            synchronized (this.toTable.getTreeLock()) {
                tm.addFirstLevelDescriptors(fl, false);
            }

            OSGiServices.get(IPanelManager.class).activatePanel(toTable);
            OSGiServices.get(IPanelManager.class).toFront(toTable);
            return 1;
        }

        return 2;
    }

    
    public boolean canPerform() {
        // Demo panels are never targets, whatever the source panel holds.
        if (this.toTable.getIsDemoPanel()) {
            return false;
        }
        
        boolean result = super.canPerform();

        if (result) {
            IBasePanel panel = this.getProcessedPanel();
            
            if (panel instanceof BaseTableContainer)
                panel = ((BaseTableContainer)panel).getBaseTable();
            // Panels of other types pass on the inherited result alone.
            if (panel instanceof IFirstLevelDescriptorsKeeper) {
    
                IQuoteKey is = ((IFirstLevelDescriptorsKeeper)panel).getPreferedQuoteKey();
                Collection fl = ((IFirstLevelDescriptorsKeeper)panel).getSelectedFirstLevelDescriptors();
    
                result &= (fl != null) && (fl.size() > 0);
                // Besides a non-empty selection, the preferred quote key must exist and carry a
                // non-null, non-empty security code.
                result &= ((is != null) && (!CSValueHelper.checkForNull(is
                        .getSecurityCodeObject().getSecurityCode())) && (is
                        .getSecurityCode().length() > 0));
            }
        }
        return result;
    }

}
