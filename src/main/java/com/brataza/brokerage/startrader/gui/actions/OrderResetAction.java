/*
 * Clears the fields of the current order entry panel. applicationActionPerformed returns 1 when a
 * panel was found and reset, and returns 2 when OrderEntryPanel.getEntryPanel gives none, in which
 * case nothing is changed.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;

import java.awt.event.ActionEvent;

/**
 * OrderResetAction reset the order entry panels.
 */
public class OrderResetAction extends NoScopedAction {

    /**
     * Constructor
     */
    public OrderResetAction() {
        super();
    }
    
    /*
     * applicationActionPerformed: Performs the action.
     */    
    public int applicationActionPerformed(ActionEvent ev) {
        OrderEntryPanel entryPanel = OrderEntryPanel.getEntryPanel();
        if (entryPanel != null) {
            entryPanel.resetFields();        
            return 1;
        } else {
            return 2;
        }
    }


}
