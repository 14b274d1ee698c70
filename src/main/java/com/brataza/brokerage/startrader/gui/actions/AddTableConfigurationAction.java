/*
 * Opens a configuration dialog for the panel that the panel manager reports as active, as a
 * no-scoped action. A null or non-table active panel fails the instanceof check, so it falls
 * through to the same status 1 as a shown dialog, and callers cannot tell the two apart.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.dialogs.AddTableConfigurationDialog;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.awt.event.ActionEvent;

public class AddTableConfigurationAction extends NoScopedAction {


   /**
    * Opens the dialog only for an active BaseTable that supports multiple configurations, and
    * returns 1 even when nothing is shown.
    */
   protected int applicationActionPerformed(ActionEvent e) throws Exception {
      IBasePanel comp = OSGiServices.get(IPanelManager.class).getActivePanel();
      if (comp instanceof BaseTable) {
         BaseTable userPanel = (BaseTable) comp;
         if (userPanel.isMultiConfigurationSupported()) {
            AddTableConfigurationDialog dlg = new AddTableConfigurationDialog(userPanel);
            dlg.setVisible(true);
         }
      }
      return 1;
   }
}
