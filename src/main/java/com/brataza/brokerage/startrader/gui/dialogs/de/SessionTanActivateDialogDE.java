package com.brataza.brokerage.startrader.gui.dialogs.de;

import com.brataza.brokerage.startrader.gui.core.de.OneTimeKeyPanelDE;
import com.brataza.brokerage.startrader.gui.dialogs.SessionTanActivateDialog;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.Tool;
import com.brataza.util.nls.NLS;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * German dialog for activating a session with a TAN
 */
public class SessionTanActivateDialogDE extends SessionTanActivateDialog {
	/** Logger for this class */
	private static Logger logger = Logger.getLogger(SessionTanActivateDialogDE.class.getName());

	/** Label for Tan Entry Field */
	JLabel tanLabel = new JLabel();

	/**
	 * Constructs a new SessionTanActivateDialogDE with the title and frame passed in
	 * 
	 * @param frame
	 *            the parent frame
	 * @param title
	 *            the dialog title
	 */
	public SessionTanActivateDialogDE(JFrame frame, String title) {
		// initComponents runs after super, because it fills fields the base dialog creates.
		super(frame, title);

		initComponents();

		// Sizing and centering come after the components are added, so they account for the TAN
		// row.
		setMinimumSize(new Dimension(540, 184));
		// The base classes sized the dialog before its content, which made its native window at
		// that size; the window system's late answer to that could shrink the dialog back (179x96).
		// Released first, the window is made anew at the size packed here.
		dispose();
		Tool.pack(this);
		Tool.centerOnScreen(this);
	}

	private void initComponents() {
		dialogMessageArea.setText(NLS.getNLS("SessionTanActivateDialog.text"));
		pbOk.setText(NLS.getNLS("SessionTanActivateDialog.activateButton"));
		pbOk.setToolTipText(NLS.getNLS("SessionTanActivateDialog.activateButton.tooltip"));

		// Both calls share one try block. If setting the request type fails, the focus request is
		// skipped and the failure is only logged.
		try {
			((OneTimeKeyPanelDE) (Object) tanField).getRequestMobileTanAction().setRequestType(0);
			((OneTimeKeyPanelDE) (Object) tanField).getEditor().requestFocus();
		} catch (Exception e) {
			logger.log(1, e);
		}

		// Empty label placed before the tanField
		tanLabel.setText("");
		mainPanel.add(tanField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 5), 60, 0));
		mainPanel.add(tanLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	}
}
