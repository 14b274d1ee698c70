/*
 * Opens a predefined-order change dialog for the current order. The dialog is parented to the
 * action's window when that window is a Frame, centered on screen, and disposed once setVisible
 * returns; the method reports 1 in every case.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.dialogs.de.PredefinedOrderChangeDialogDE;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

public class PreparePredefinedOrderChangeActionDE extends OrderAction {
	/**
	 * Replaced by a new dialog on every run, so it only ever refers to the most recent one.
	 */
	PredefinedOrderChangeDialogDE dialog = null;
	
	public PreparePredefinedOrderChangeActionDE() {
		super();
		setResourceLevel(1);
	}

	public int applicationActionPerformed(ActionEvent e) throws OrderException {
		Window parent = getWindow();
		if (parent instanceof Frame) {
			dialog = new PredefinedOrderChangeDialogDE((Frame)parent, getOrder());
		} else {
			dialog = new PredefinedOrderChangeDialogDE(getOrder());
		}
		// Packing before centering gives the dialog its final size, which the centering needs.
		dialog.pack();

		/*
		 * Center dialog on screen
		 */
		Desk.centerScreen(dialog);

		/*
		 * Show dialog
		 */
		dialog.setVisible(true);

		/*
		 * Free resources
		 */
		dialog.dispose();
		
		return 1;
	}
}
