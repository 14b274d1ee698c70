/*
 * Shows the error dialog for a refused account switch, with a link from the session URLs and a
 * single Ok button. showErrorDialog runs the dialog on the Swing event thread and blocks the
 * caller until the user closes it.
 */
package com.brataza.brokerage.startrader.gui.controls.de.pro;

import com.brataza.brokerage.startrader.businessmodel.de.SessionDE;
import com.brataza.brokerage.startrader.gui.controls.de.UrlEditorPaneDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;

import java.awt.Component;

import javax.swing.SwingUtilities;

public class NoProRoleControllerDEPRO {
	private static Logger logger = Logger.getLogger(NoProRoleControllerDEPRO.class.getName());
	
	public static final String CLOSE_BUTTON = "Ok";

	public static final int CLOSE_BUTTON_ACTION = 0;

	/**
	 * Built once, when the class is loaded, so the SessionDE service must be available at that
	 * time.
	 */
	public static final Object[] MESSAGE_CONTENT = {
		new UrlEditorPaneDE(NLS.getNLS("SwitchAccountAction.failed.msg", new Object[] {OSGiServices.get(SessionDE.class).getURLs()
			.getCustomerNotAllowdUsingProUrl()}))};

	/**
	 * Closing needs no follow-up, so every result, Ok included, leaves state unchanged.
	 */
	public void handleAction(final int action) throws RuntimeException {
		switch (action) {
			case CLOSE_BUTTON_ACTION:
				break;
		}
	}
	
	public void showErrorDialog(final Component parent) {
		try {
			// invokeAndWait makes the caller wait until the dialog is closed, so code after
			// showErrorDialog runs only once the user has dismissed it.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					final int action = OSGiServices.get(UIService.class).getMessageHandler().showSystemError(
						NoProRoleControllerDEPRO.MESSAGE_CONTENT, new String[]{NoProRoleControllerDEPRO.CLOSE_BUTTON},
						parent, NoProRoleControllerDEPRO.CLOSE_BUTTON);
					handleAction(action);
				}
			});
		}
		catch (final Exception ex) {
			// An interruption, or an exception thrown inside run, is only logged, and the caller
			// goes on.
			logger.log(1, ex);
		}
	}
}
