package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.gui.dialogs.AboutDialog;
import com.brataza.util.ClassResolver;

import java.awt.event.ActionEvent;

/**
 * About dialog
 * 
 */
public class AboutAction extends NoScopedAction implements Images{

	/**
	 * the about dialog
	 */
	AboutDialog dialog = null;
	
	/**
	 * Constructor for AboutAction
	 */
	public AboutAction() {
		super("About");
	}

	/**
	 * Shows the about dialog
	 * @param event Event
	 * @return int Result code for event processing. 
	 * @see AboutDialog
	 */
	protected int applicationActionPerformed(ActionEvent event){

		// The dialog is created on first use and then kept, so every later invocation shows the
		// same instance.
		if (dialog == null)
			dialog = ClassResolver.getObject(AboutDialog.class);

		dialog.show();
		return 1;
	}
}
