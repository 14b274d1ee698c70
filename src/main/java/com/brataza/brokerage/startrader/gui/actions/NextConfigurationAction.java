/*
 * Advances the active panel to its next table configuration. The panel comes from the panel
 * manager service and is acted on only when it is a BaseTable that supports several configurations
 * and has a selector; otherwise nothing happens. 0 is returned in every case.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.ConfigurationSelector;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.awt.event.ActionEvent;

public class NextConfigurationAction extends NoScopedAction {
    @Override
    protected int applicationActionPerformed(ActionEvent e) throws Exception {
        IBasePanel panel = OSGiServices.get(IPanelManager.class).getActivePanel();
        if (panel instanceof BaseTable) {
            BaseTable table = (BaseTable)panel;
            if (table.isMultiConfigurationSupported()) {
                ConfigurationSelector selector = table.getConfigurationSelector();
                if (selector != null) {
                    selector.stepNext();
                }
            }
        }
        return 0;
    }
}
