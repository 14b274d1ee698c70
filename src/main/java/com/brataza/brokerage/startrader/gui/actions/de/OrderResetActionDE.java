/*
 * Reset action for the DE order entry panel that works on whichever formular is active at the
 * moment of the call. applicationActionPerformed resets that form's fields, and actionPerformed
 * also clears its quotes after the inherited handling.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.gui.actions.ApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.OrderResetAction;
import com.brataza.brokerage.startrader.gui.panels.OrderEditorFormular;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;

import java.awt.event.ActionEvent;

public class OrderResetActionDE extends OrderResetAction
{

    protected OrderEditorFormular getEditorForm()
    {
        return OrderEntryPanel.getEntryPanel().getActiveFormular();
    }

    public int applicationActionPerformed(ActionEvent event)
    {
        OrderEditorFormular form=getEditorForm();
        // With no active form the result is EXECUTE_NOTHING instead of an error.
        if (form != null) {
        	form.resetFields();
        	return EXECUTE_SUCCESS;
        } else {
        	return EXECUTE_NOTHING;
        }        
    }

   
    public void actionPerformed(ActionEvent e) {
	    super.actionPerformed(e);
	    // The form is looked up again after super runs, and quotes are cleared only if a form is
	    // still active.
	    OrderEditorFormular form = getEditorForm();
	    if (form != null) {
	    	form.clearQuotes();
	    } 	    
	           
   }

    public String getDefaultNameKey()
    {
        // Returns the base class keys, so this subclass shares the name and command of
        // OrderResetAction.
        return OrderResetAction.class.getName();
    }

    public String getCommandKey()
    {
        return ApplicationAction.stripPackagePrefix(OrderResetAction.class);
    }
}
