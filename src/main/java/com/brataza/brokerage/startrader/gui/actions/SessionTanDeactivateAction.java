package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * This class represents the action to invalidate an existing session tan token. After the user has confirmed, the
 * session tan is deactivated; a logout message returned by the server is shown to the user.
 * 
 */
public class SessionTanDeactivateAction extends NoScopedAction implements Images {

	// **************************************************
	/**
	 * Constructor for SessionTanDeactivateAction.
	 */
	public SessionTanDeactivateAction() {
		super("TanTurnOff");
	}

	/**
	 * @see com.brataza.brokerage.startrader.gui.actions.NoScopedAction#applicationActionPerformed(java.awt.event.ActionEvent)
	 */
	protected int applicationActionPerformed(ActionEvent e) throws Exception {
		// Only a result of 0 proceeds. Any other answer returns 3 without touching the session
		// TAN.
		if (0 == CsJOptionPane.showConfirmDialog((Component) e.getSource(), NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.SessionTanDeactivateConfirm"), NLS
				.getNLS("com.brataza.brokerage.startrader.gui.actions.de.SessionTanDeactivateActionDE"), JOptionPane.OK_CANCEL_OPTION)) {
			// Long-running actions stay blocked while deactivation runs. The finally block lifts
			// the block even if deactivateSessionTan throws.
			setLongProgressActionsBlocked(true);
			try {
				String logoutMessage = BusinessModel.getInstance().deactivateSessionTan();

				// if a logoutMessage was returned by the server, it should be shown to the user here
				if (logoutMessage != null) {
					OSGiServices.get(UIService.class).getMessageHandler().showInformationDialog(NLS.getNLS("dialog.warning.logout.text", new Object[]{logoutMessage}),
							NLS.getNLS("dialog.warning.logout.frametext"), ApplicationFrame.getInstance());
				}

			} finally {
				setLongProgressActionsBlocked(false);
			}
		} else {
			return 3;
		}
		return 1;
	}

	/**
	 * @see com.brataza.brokerage.startrader.gui.actions.Action#canPerform()
	 */
	protected boolean canPerform() {
		// Enabled only while a session TAN is in use, the reverse of SessionTanActivateAction.
		return super.canPerform() && OSGiServices.get(Session.class).isSessionTanUsed();
	}

	/**
	 * @see com.brataza.brokerage.startrader.gui.actions.Action#getExecutionMode()
	 */
	public int getExecutionMode() {
		return 34;
	}

}
