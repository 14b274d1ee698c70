package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.BaseTableContainer;
import com.brataza.brokerage.startrader.gui.tables.LatestNewsTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.util.ClassResolver;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JTable;

/**
 * Adds a latest news table for the prefered quote key of the active panel.
 *
 */
public class AddLatestNewsTableWithQuoteKeyAction extends AddLatestNewsTableAction {

    /** 
     * The quote key of the active panel the news table is created for.
     */
    IQuoteKey key = null;
    

    /**
     * Constructor for AddLatestNewsTableWithQuoteKey Action.
     */
    public AddLatestNewsTableWithQuoteKeyAction() {
        super();
    }

    /** 
     * Takes the prefered quote key of the active panel and creates the news table for it.
     */
    protected int applicationActionPerformed(ActionEvent event) throws Exception {
        try {
            IBasePanel activeTile = OSGiServices.get(IPanelManager.class).getActivePanel();
            // A table container is unwrapped so the quote key comes from the table it holds.
            if (activeTile instanceof BaseTableContainer) {
                activeTile = ((BaseTableContainer) activeTile).getBaseTable();
            }

            // Without a quote key source, 2 is returned and no panel is created.
            if (!(activeTile instanceof IFirstLevelDescriptorsKeeper))
                return 2;
            // The active tile becomes the action parent before the superclass builds the news
            // table.
            setActionParent((Component) activeTile);

            // The key is kept in a field because createPanel reads it from there.
            key = ((IFirstLevelDescriptorsKeeper) activeTile).getPreferedQuoteKey();
            if (key == null) {
                return 2;
            }
            super.applicationActionPerformed(event);
        }
        catch (Exception ex) {
            // Any exception, including one from creating the panel, is turned into result 2
            // instead of being propagated.
            return 2;
        }
        return 1;
    }

    /**
     * Does not show a dialog. (This action is scoped, and opens directly)
     * @return boolean Always <code>false</code>
     */
    public boolean showDialog() {
        return false;
    }

    /**
     * Indicates whether this action can be performed on the active tile panel.
     * @return boolean If the action is able to get the prefered quote key from the active panel, then the return value is <code>true</code>
     */
    public boolean canPerform() {
        // fetch is used instead of get. When no panel manager is available, the action is
        // disabled.
        IPanelManager panelmanager = OSGiServices.fetch(IPanelManager.class);
        if (panelmanager != null) {
            IBasePanel basePanel = panelmanager.getActivePanel();
            if (basePanel instanceof BaseTableContainer) {
                basePanel = ((BaseTableContainer) basePanel).getBaseTable();
                JTable table = ((BaseTable) basePanel).getTable();
                if (table != null) {
                    int nRows = table.getSelectedRowCount();
                    // The action is offered with at most one selected row.
                    if (nRows > 1) {
                        return false;
                    }
                }
            }
            if (super.canPerform() && basePanel instanceof IFirstLevelDescriptorsKeeper) {
                IQuoteKey quoteKey = ((IFirstLevelDescriptorsKeeper) basePanel).getPreferedQuoteKey();

                // Proprietary quote keys are excluded, as are keys whose security code fails the
                // null check or is empty.
                if (quoteKey == null || CSValueHelper.checkForNull(quoteKey.getSecurityCodeObject().getSecurityCode()) || quoteKey.isPropriarity() || quoteKey.getSecurityCode().length() <= 0)
                    return false;
                return true;
            }
        }
        return false;
    }


    /**
     * Creates a news table for the security code of the current quote key.
     */
    protected BasePanel createPanel() {
        // Without a stored key, the table is created with a null security code.
        String securityCode = key != null ? key.getSecurityCode() : null;
        Object[] paramVals = { null, panelName, securityCode };
        Class[] paramTypes = { String.class, String.class, String.class };
        BasePanel basePanel = (BasePanel) ClassResolver.getObject(LatestNewsTable.class, paramVals, paramTypes);
        return basePanel;
    }

}
