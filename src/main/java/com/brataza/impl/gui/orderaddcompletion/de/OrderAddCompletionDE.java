/*
 * Registers per-field display modifiers for order entry and opens the DE order-add dialog. The
 * static block runs once when the class is initialised and writes field ids into the inherited
 * static defaultModifier map, so the entries apply to every instance; a later put for the same key
 * replaces an earlier one. showOrderAddDraftDialog wraps the given panel in an
 * OrderAddDraftEditDialogDE and hands the dialog's modal result code back to the caller.
 */
package com.brataza.impl.gui.orderaddcompletion.de;

import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderPanel;
import com.brataza.impl.gui.orderaddcompletion.OrderAddCompletion;
import com.brataza.service.bm.ordering.IOrderAddDraft;

import java.awt.Frame;

public class OrderAddCompletionDE
  extends OrderAddCompletion  
{
	// display modifiers per order field id
	static {
		// Keys are boxed field ids and values are OrderDisplaySet modifier constants: visible,
		// editable or nothing.
		defaultModifier.put(new Integer(56), OrderDisplaySet.I_VISIBLE);

		defaultModifier.put(new Integer(8), OrderDisplaySet.I_VISIBLE);
		defaultModifier.put(new Integer(19), OrderDisplaySet.I_VISIBLE);

		defaultModifier.put(new Integer(0), OrderDisplaySet.I_EDITABLE);				
		defaultModifier.put(new Integer(3), OrderDisplaySet.I_EDITABLE);
		
		defaultModifier.put(new Integer(384), OrderDisplaySet.I_EDITABLE);
		defaultModifier.put(new Integer(385), OrderDisplaySet.I_EDITABLE);
		defaultModifier.put(new Integer(386), OrderDisplaySet.I_EDITABLE);
		defaultModifier.put(new Integer(387), OrderDisplaySet.I_EDITABLE );
		defaultModifier.put(new Integer(388), OrderDisplaySet.I_EDITABLE);	
		defaultModifier.put(new Integer(386), OrderDisplaySet.I_EDITABLE);

		defaultModifier.put(new Integer(293), OrderDisplaySet.I_EDITABLE);
		defaultModifier.put(new Integer(7), OrderDisplaySet.I_EDITABLE);
		defaultModifier.put(new Integer(6), OrderDisplaySet.I_EDITABLE);
		defaultModifier.put(new Integer(9), OrderDisplaySet.I_EDITABLE);
		defaultModifier.put(new Integer(11), OrderDisplaySet.I_EDITABLE);
		defaultModifier.put(new Integer(392), OrderDisplaySet.I_EDITABLE);
		defaultModifier.put(new Integer(17), OrderDisplaySet.I_NOTHING);
		
        defaultModifier.put(new Integer(77), OrderDisplaySet.I_EDITABLE);

	}

  public int showOrderAddDraftDialog(OrderPanel orderPanel,
																	   java.awt.Frame frame,
																	   String title,
																	   String message)
  {
    OrderAddDraftEditDialogDE orderDialog = new OrderAddDraftEditDialogDE(
        orderPanel,
        frame,
        "GraphicalTrading.OrderAddDialogTitle",
        message
        );
    // pack sizes the dialog to its components' preferred sizes before it is made visible.
    orderDialog.pack();
    orderDialog.setVisible(true);
    // The int returned is the code the dialog stored as its modal result when it closed.
    return orderDialog.getModalResult();
  }

  
  
  public OrderAddCompletionDE (IOrderAddDraft orderDraft_)
  {
    super(orderDraft_);    
  }
  
}
