/*
 * Looks up the active panel through the panel manager service and, for a table that supports
 * several configurations, opens the item configuration dialog on it.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.dialogs.ItemConfigurationDialog;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.awt.event.ActionEvent;

public class ManageTableConfigurationsAction extends NoScopedAction {
    
    /**
     * Opens the configuration dialog only for an active BaseTable that supports several
     * configurations. Always returns 1.
     */
    protected int applicationActionPerformed(ActionEvent e) throws Exception {
		IBasePanel panel = OSGiServices.get(IPanelManager.class).getActivePanel();
		// A null active panel fails the instanceof test, so no dialog opens.
		if (panel instanceof BaseTable) {
			BaseTable baseTable = (BaseTable) panel;
			if (baseTable.isMultiConfigurationSupported()) {
				// The dialog receives both the table's configurable and the table itself.
				ItemConfigurationDialog d = new ItemConfigurationDialog(
						baseTable.getTableConfigurable(), baseTable, "TODO: configuration dialog");
				d.setVisible(true);
			}
		}
		return 1;        
    }

}
