package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.tables.LatestNewsTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

/**
 * Adds a latest news table
 * 
 */
public class AddLatestNewsTableAction extends AddUserTableAction {

    /**
     * Constructor for AddLatestNewsTableAction.
     */
    public AddLatestNewsTableAction() {
        super();
        // Title and message are localized here even though showDialog returns false for this
        // class.
        dialogTitel = NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.AddLatestNewsTableAction");
        dialogMessage = NLS.getNLS("news.tablename.titel");
    }

    /**
     * Returns the default panel name
     * @return String
     */
    protected String getPanelName() {
        // The panel manager turns the localized base name into one valid for unique access, so
        // several news tables can exist side by side.
        String panelName = NLS.getNLS("com.brataza.brokerage.startrader.gui.tables.LatestNewsTable");
        //check if panelName is a valid panelName for unique access
        panelName = OSGiServices.get(IPanelManager.class).getValidNameFromBase(panelName, null);
        return panelName;
    }

    /**
     * Creates a new News table.
     * 
     * @return BasePanel A NewsTable
     */
    protected BasePanel createPanel() {
        // panelName is read from the inherited field, so it must already hold the unique name when
        // createPanel runs. The first constructor argument is null.
        Object[] paramVals = { null, panelName };
        Class[] paramTypes = { String.class, String.class };
        BasePanel basePanel = (BasePanel) ClassResolver.getObject(LatestNewsTable.class, paramVals, paramTypes);
        return basePanel;
    }

    /**
     * Returns the class of the panel.
     * 
     * @return Class LatestNewsTable.class
     */
    protected Class getPanelClass() {
        return LatestNewsTable.class;
    }

    /**
     * Returns the info, to show a dialog.
     * @return boolean The dialog is <code>false</code> by default.
     */
    public boolean showDialog() {
        return false;
    }

}
