/*
 * Shows a dialog that sends a PIN lock request to the business model, secured by a TAN, for the
 * account shown. The constructor lays out the account and TAN rows and sets the mobile TAN request
 * type. The OK handler verifies the TAN, sends the request, and maps each PinLockException to a
 * message, closing or keeping the dialog in the same way as the PIN rescue dialog.
 */
package com.brataza.brokerage.startrader.gui.dialogs.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.PinTanAdministration;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.PinLockException;
import com.brataza.brokerage.startrader.gui.core.de.OneTimeKeyPanelDE;
import com.brataza.brokerage.startrader.gui.dialogs.PinTanAdministrationDialog;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class PinUnlockDialogDE extends PinTanAdministrationDialog {
	/** Logger for this class */
	private static Logger logger = Logger.getLogger(PinUnlockDialogDE.class.getName());

	/** Holds account number */
	String account;

	/** Holds dialog title text */
	String dialogTitle = "";

	/** Label for Tan Entry Field */
	JLabel tanLabel = new JLabel();

	/** Label for Account Number Box */
	JLabel accountLabel = new JLabel();

	/** Label for Account Number Value */
	JLabel accountValueLabel = new JLabel();

	public PinUnlockDialogDE(Object owner, String accountValue, String title) {
		// The window title is left empty; the caller's title is shown in the message area instead.
		super(owner, "");

		account = accountValue;
		dialogTitle = title;

		try {
			initComponents();
			initDialog();
		} catch (Exception e) {
			logger.log(1, e);
		}
	}

	/** add the components to the panel, to be shown in the dialog */
	private void initComponents() throws Exception {
		mainPanel.setBorder(border);

		// The title text reuses the PinRescueDialog NLS key, joined to the caller's title with a
		// space.
		dialogMessageArea.setText(dialogTitle + " " + NLS.getNLS("com.brataza.brokerage.startrader.gui.dialogs.PinRescueDialog.TitleText"));
		pbOk.setText(NLS.getNLS("GLOBAL.OK"));

		// Request type 64 is set on the mobile TAN action; if this fails, it is logged and the
		// rest of the layout still gets built.
		try {
			((OneTimeKeyPanelDE) (Object) tanField).getRequestMobileTanAction().setRequestType(64);
		} catch (Exception e) {
			logger.log(1, e);
		}

		tanLabel.setText(NLS.getNLS("TAN"));

		accountLabel.setHorizontalAlignment(SwingConstants.LEFT);
		accountLabel.setText(NLS.getNLS("AccountNumber")); //$NON-NLS-1$
		accountLabel.setVerticalTextPosition(SwingConstants.TOP);

		// A null account gives an error message, and the value label stays blank.
		if (account == null) {
			OSGiServices.get(UIService.class).getMessageHandler().showNLSUserError("error.login.account.nonumber", this);
		} else {
			accountValueLabel.setText(account);
		}

		// Layout the dialog
		mainPanel.add(accountValueLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 2, 10), 60, 0));
		// The order in which components are added does not matter here, because each
		// GridBagConstraints fixes its cell: the account is in row 0 and the TAN in row 1.
		mainPanel.add(tanField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 10), 60, 0));
		mainPanel.add(accountLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 2, 5), 0, 0));
		mainPanel.add(tanLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 2, 5), 0, 0));
	}

	/**
	 * Handles OK. A TAN that fails verification is turned into a user error with the wrong-length
	 * message.
	 */
	protected void pbOk_actionPerformed(ActionEvent e) {
		setModalResult(MR_OK);

		boolean tanSuccessfullyVerfied = true;
		ICSValue tan = null;
		PinTanAdministration pinTanAdministration = new PinTanAdministration();

		try {
			try {
				tan = getTan();
				tan.verify();
			} catch (Exception exc) {
				throw new PinLockException(PinLockException.USER_ERROR, BusinessModel.getInstance().getLocalizedString("WrongTanLength"), true);
			}

			// Once the TAN has been verified, the flag is cleared, so a failure from pinLock never
			// gets the "TAN not used" note.
			tanSuccessfullyVerfied = false;
			pinTanAdministration.setTan(tan);

			((BusinessModelDE) BusinessModel.getInstance()).pinLock(pinTanAdministration, "0");

			OSGiServices.get(UIService.class).getMessageHandler().showInformationDialog(NLS.getNLS("message.operation.pinrescue.success"), this);

			setVisible(false);
		} catch (PinLockException exception) {
			PinLockException pinResEx = exception;

			// The note is added only for an internal problem raised before the flag was cleared
			// while a non-empty TAN is present.
			if ((tan != null) && (tan.getLocalizedValue() != null) && (!tan.getLocalizedValue().equals("")) && (tanSuccessfullyVerfied == true) && (exception.isInternalProblem())) {
				String errmsg = NLS.getNLS("error.startup.login.tannotused"); //$NON-NLS-1$

				String message = exception.getMessage();
				if ((message != null) && (!message.equals(""))) {
					errmsg = message + "\n" + errmsg;
				}

				pinResEx = new PinLockException(exception.getClassification(), errmsg);
			}

			OSGiServices.get(UIService.class).getMessageHandler().showError(pinResEx, this);

			// User errors close the dialog; internal problems keep it open.
			if (!exception.isInternalProblem()) {
				setVisible(false);
			}
		} catch (ClassifiedException exception) {
			// Any other classified exception is logged and shown, and the dialog stays open.
			logger.log(1, exception);
			OSGiServices.get(UIService.class).getMessageHandler().showError(exception, this);
		}
	}

	/** Returns an empty PinTanAdministration as mobile TAN request data */
	public Object getMobileTanRequestData() {
		// The mobile TAN request for this dialog carries no PIN or account data.
		return new PinTanAdministration();
	}
}
