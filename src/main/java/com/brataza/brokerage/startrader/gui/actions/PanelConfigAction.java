/*
 * Opens the configuration dialog that the scoped panel supplies, as a modal window centred on
 * screen, then hands the closed dialog back to the panel through configFinished. The result is 1
 * only when the user confirmed the dialog with OK; a missing panel, a panel without a dialog, or a
 * dialog closed any other way all give 3.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;

import java.awt.event.ActionEvent;

/**
 * Action to invoke the configuration dialog 
 * of a resource available with the chosen panel.
 */
public class PanelConfigAction extends ScopedAction {

    /**
     * ApplicationAction.
     * @see com.brataza.brokerage.startrader.gui.actions.ScopedAction#applicationActionPerformed(ActionEvent, IBasePanel)
     */
    @Override
    public int applicationActionPerformed(ActionEvent e, IBasePanel panel) {
        if (panel != null) {
             // Any non-null panel reaching this action must be a BasePanel, since the cast is
             // unchecked.
             CDialog dialogConfig = ((BasePanel) panel).getConfigDialog();
             if (dialogConfig != null) {
                 dialogConfig.pack();
                 dialogConfig.setModal(true);
                 Desk.centerScreen(dialogConfig);
                 // Because the dialog was made modal first, this call blocks until the user closes
                 // it, so dispose and configFinished only run afterwards.
                 dialogConfig.setVisible(true);
                 dialogConfig.dispose();
                 ((BasePanel) panel).configFinished(dialogConfig);
                 if (dialogConfig.getModalResult() == CDialog.MR_OK) {
                     return 1;
                 }
             }             
        }
        // Reached for a null panel, a null dialog, or any modal result other than MR_OK.
        return 3;
    }
        
        
}
