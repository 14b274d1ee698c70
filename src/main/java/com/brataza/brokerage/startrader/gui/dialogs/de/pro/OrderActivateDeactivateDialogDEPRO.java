/*
 * Dialog that places, inside an OrderDialog, the OrderPanel of an
 * OrderActivateDeactivatePanelDEPRO built for one order. showOrderActivateDeactivateDialog creates
 * it, packs it, centers it with Desk.centerScreen, makes it visible and returns it to the caller.
 */
package com.brataza.brokerage.startrader.gui.dialogs.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.dialogs.OrderDialog;
import com.brataza.brokerage.startrader.gui.panels.OrderPanel;
import com.brataza.brokerage.startrader.gui.panels.de.pro.OrderActivateDeactivatePanelDEPRO;

import java.awt.Frame;

public class OrderActivateDeactivateDialogDEPRO extends OrderDialog {	
	protected OrderActivateDeactivateDialogDEPRO(Frame caller, BaseOrder order) {
		// The panel comes from a static method because it must exist before the superclass
		// constructor runs.
		super(createOrderActivateDeactivatePanel(order),null, "order.dialog.activatedeactivate");
		
		if (caller != null) {
			setCaller(caller);
		}
	}

	public static OrderActivateDeactivateDialogDEPRO showOrderActivateDeactivateDialog(Frame caller, BaseOrder order) {
		OrderActivateDeactivateDialogDEPRO dialog = new OrderActivateDeactivateDialogDEPRO(caller, order);
		dialog.pack();
		Desk.centerScreen(dialog);
		dialog.setVisible(true);

		return dialog;
	}

	protected void jbInit() {
		super.jbInit();

	}

	public static OrderPanel createOrderActivateDeactivatePanel(
			BaseOrder order) {
		return (new OrderActivateDeactivatePanelDEPRO(order)).getOrderPanel();
	}
	
	/**
	 * Returns the current class.
	 */
	protected Class getDialogClass() {
		// Returns this class literally, so a subclass reports this class unless it overrides the
		// method too.
		return OrderActivateDeactivateDialogDEPRO.class;
	}
}
