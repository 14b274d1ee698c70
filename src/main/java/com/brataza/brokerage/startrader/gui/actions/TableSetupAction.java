/*
 * Opens the global preferences dialog on the table font page for FontConfigurable panels,
 * returning 1 on OK, 3 on any other close and 2 for other panels.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.core.FontConfigurable;
import com.brataza.brokerage.startrader.gui.dialogs.GlobalPrefsDlg;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;

import java.awt.event.ActionEvent;

public class TableSetupAction extends ScopedAction {

    public TableSetupAction() {
        super(null);
    }

    public int applicationActionPerformed(ActionEvent e, IBasePanel panel) {
    	
        // The action parent is set before the type check, so it changes even when 2 is returned.
        this.setActionParent(panel.getComponent());

        if (panel instanceof FontConfigurable) {
            GlobalPrefsDlg pdlg = GlobalPrefsDlg.getInstance();
            pdlg.viewAndSelectAndShow(panel, new String[] { "ConfigComponentTableFont"});
            if (pdlg.getModalResult() == CDialog.MR_OK)
                return 1; 
            else	
                return 3;
        }
        
        return 2;
    }

}
