/*
 * Shows a modal dialog for a PIN rescue that collects a new PIN and a mobile TAN for an account,
 * then passes them to the business model. The constructor builds the layout and wires the TAN
 * panel so that its mobile TAN button is enabled only while the PIN field holds exactly five
 * characters. When OK is pressed, the PIN is verified first, then the TAN, and only then is the
 * rescue request sent. Failures come back as PinRescueException and are turned into user messages.
 * getMobileTanRequestData supplies the PIN and account when a mobile TAN is requested before OK.
 */
package com.brataza.brokerage.startrader.gui.dialogs.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.de.PinRescueInformationDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.PinRescueException;
import com.brataza.brokerage.startrader.gui.controls.DocumentFactory;
import com.brataza.brokerage.startrader.gui.core.OneTimeKeyPanel;
import com.brataza.brokerage.startrader.gui.core.de.OneTimeKeyPanelDE;
import com.brataza.brokerage.startrader.gui.dialogs.PinTanAdministrationDialog;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/** This is the Pin Rescue Dialog */
public class PinRescueDialogDE extends PinTanAdministrationDialog {
	/** Logger for this class */
	private static Logger logger = Logger.getLogger(PinRescueDialogDE.class.getName());

	/** Holds account number */
	CSValue account;

	/** Holds dialog title text */
	String dialogTitle = "";

	/** Label for Tan Entry Field */
	JLabel tanLabel = new JLabel();

	/** Field for PIN Entry */
	protected JPasswordField pinField = new JPasswordField();

	/** Label for Pin Entry Field */
	JLabel pinLabel = new JLabel();

	/** Label for Account Number Box */
	JLabel accountLabel = new JLabel();

	/** Label for Account Number Value */
	JLabel accountValueLabel = new JLabel();

	/** Information Message Area : output area for messages */
	protected JTextArea informationMessageArea = new JTextArea() {
		// Keeps focus traversal from stopping on the read-only message area.
		public boolean isFocusTraversable() {
			return false;
		}
	};

	/**
	 * Constructs a new PinRescueDialog
	 * 
	 * @param owner
	 *            The object which initiated the creation of this GUI
	 * @param accountValue
	 *            The account ID value to be associated with this PIN Rescue request
	 * @param title
	 *            The title to be set on the dialog
	 */
	public PinRescueDialogDE(Object owner, CSValue accountValue, String title) {
		// The window title comes from NLS, while the caller's title is shown in the message area
		// instead.
		super(owner, NLS.getNLS("PinRescueDialog.DIALOG_TITLE"));

		account = accountValue;
		dialogTitle = title;

		// Any failure while building or initialising is only logged, so the dialog may still
		// appear partly set up.
		try {
			initComponents();
			initDialog();
		} catch (Exception e) {
			logger.log(1, e);
		}
	}

	private void initComponents() throws Exception {
		// The caller's title comes first, with the localized explanation on the next line.
		dialogMessageArea.setText(dialogTitle + "\n" + NLS.getNLS("PinRescueDialog.TitleText"));
		pbOk.setText(NLS.getNLS("GLOBAL.OK"));

		// Request type 128 goes to the mobile TAN action so the request it sends is tied to this
		// operation; if the panel has no such action, the error is logged and setup continues.
		try {
			((OneTimeKeyPanelDE) (Object) tanField).getRequestMobileTanAction().setRequestType(128);
		} catch (Exception e) {
			logger.log(1, e);
		}

		// The mobile TAN button is forced visible but starts disabled, and the TAN panel itself is
		// disabled; the PIN listener below decides when the button can be used.
		tanLabel.setText(NLS.getNLS("TAN"));

		((OneTimeKeyPanelDE) (Object) tanField).forceMobileTanButton();
		((OneTimeKeyPanelDE) (Object) tanField).setButtonStateDisabledForPinRescue();
		((OneTimeKeyPanel) (Object) tanField).setEnabled(false);

		// The document restricts what can be typed into the PIN field according to the CS value
		// type 22, the same type that getPin uses to build the value.
		pinField.setDocument(DocumentFactory.createDocument(OSGiServices.get(ICSValueFactory.class).getCSValueObject(22)));
		pinLabel.setText(NLS.getNLS("PIN"));
		pinField.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
				// This runs on every key release: five characters enable the mobile TAN button,
				// and any other length, such as four after a backspace, disables it again.
				if (pinField.getPassword().length == 5) {
					((OneTimeKeyPanelDE) (Object) tanField).setButtonStateEnabledForPinRescue();
				} else {
					((OneTimeKeyPanelDE) (Object) tanField).setButtonStateDisabledForPinRescue();
				}
			}
		});

		accountLabel.setHorizontalAlignment(SwingConstants.LEFT);
		accountLabel.setText(NLS.getNLS("AccountNumber")); //$NON-NLS-1$
		accountLabel.setVerticalTextPosition(SwingConstants.TOP);

		// A missing account only raises an error message; building continues and the account value
		// label stays empty.
		if (account == null) {
			OSGiServices.get(UIService.class).getMessageHandler().showNLSUserError("error.login.account.nonumber", this);
		} else {
			accountValueLabel.setText(account.getLocalizedValue());
		}

		// Layout the dialog
		JPanel panel = new JPanel();
		panel.setLayout(gridBagLayout);
		panel.setBorder(border);

		// The grid has two columns and three rows: account, PIN, TAN, each with its label on the
		// left.
		panel.add(accountLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 2, 5), 0, 0));

		panel.add(accountValueLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 2, 10), 60, 0));

		panel.add(pinLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 2, 5), 0, 0));

		panel.add(pinField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 10), 60, 0));

		panel.add(tanLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 2, 5), 0, 0));

		panel.add(tanField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 10), 60, 0));

		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(gridBagLayout);

		// The two info texts are separated by a blank line.
		informationMessageArea.setText(NLS.getNLS("PinRescueDialog.InfoText2") + "\n\n" + NLS.getNLS("PinRescueDialog.InfoText3"));
		informationMessageArea.setBackground(UIManager.getColor("control"));
		informationMessageArea.setEditable(false);
		informationMessageArea.setFont(new Font("Dialog", Font.PLAIN, 12));

		infoPanel.add(informationMessageArea, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));

		// The main panel is switched to BorderLayout so the form sits in the centre and the info
		// text sits below it.
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(panel, BorderLayout.CENTER);
		mainPanel.add(infoPanel, BorderLayout.SOUTH);
	}

	/**
	 * Handles OK. The checks run in order, PIN and then TAN, and the first failure ends the
	 * handler with that check's message.
	 */
	protected void pbOk_actionPerformed(ActionEvent e) {
		setModalResult(MR_OK);

		PinRescueInformationDE rescueInformation = new PinRescueInformationDE();
		boolean tanSuccessfullyVerfied = true;
		ICSValue tan = null;
		CSValue password = null;

		try {
			try {
				password = getPin();
				password.verify();
			} catch (Exception exc) {
				throw new PinRescueException(PinRescueException.USER_ERROR, BusinessModel.getInstance().getLocalizedString("WrongPinLength"), true);
			}

			try {
				tan = getTan();
				tan.verify();
			} catch (Exception exc) {
				throw new PinRescueException(PinRescueException.USER_ERROR, BusinessModel.getInstance().getLocalizedString("WrongTanLength"), true);
			}

			// The flag is cleared once both values have been verified, so a failure from rescuePin
			// itself never gets the "TAN not used" note added below.
			tanSuccessfullyVerfied = false;
			rescueInformation.setTan(tan);
			rescueInformation.setPassword(password);
			rescueInformation.setAccountNumber(account);

			((BusinessModelDE) BusinessModel.getInstance()).rescuePin(rescueInformation);

			OSGiServices.get(UIService.class).getMessageHandler().showInformationDialog(NLS.getNLS("message.operation.pinrescue.success"), this);

			setVisible(false);
		} catch (PinRescueException exception) {
			PinRescueException pinResEx = exception;

			// The TAN is read again; if reading it now throws, that exception's message replaces
			// the one that will be shown.
			try {
				tan = getTan();
			} catch (CSValueException excep) {
				pinResEx = new PinRescueException(exception.getClassification(), excep.getMessage());
			}

			// The "TAN not used" text is added only when a non-empty TAN exists, the failure
			// happened before the flag was cleared, and the exception reports an internal problem;
			// any original message comes first on its own line.
			if ((tan != null) && (tan.getLocalizedValue() != null) && (!tan.getLocalizedValue().equals("")) && (tanSuccessfullyVerfied == true) && (exception.isInternalProblem())) {
				String errmsg = NLS.getNLS("error.startup.login.tannotused"); //$NON-NLS-1$

				String message = exception.getMessage();
				if ((message != null) && (!message.equals(""))) {
					errmsg = message + "\n" + errmsg;
				}

				pinResEx = new PinRescueException(exception.getClassification(), errmsg);
			}

			OSGiServices.get(UIService.class).getMessageHandler().showError(pinResEx, this);

			// Errors that are not internal problems close the dialog; internal ones leave it open
			// so the user can try again.
			if (!exception.isInternalProblem()) {
				setVisible(false);
			}
		} catch (ClassifiedException exception) {
			// Other classified exceptions are logged and shown to the user; the dialog stays open.
			logger.log(1, exception);
			OSGiServices.get(UIService.class).getMessageHandler().showError(exception, this);
		}
	}

	/** Returns CSValue object containing pin-data */
	public CSValue getPin() throws CSValueException {
		// The password characters are wrapped in a type-22 CS value; creating it can throw
		// CSValueException.
		return OSGiServices.get(ICSValueFactory.class).getCSValueObject(22, new String(pinField.getPassword()), true);
	}

	/**
	 * Builds the request data for a mobile TAN from the current PIN and the account number.
	 * 
	 * @return PinRescueInformationDE with password and account number
	 * @see com.brataza.brokerage.startrader.gui.dialogs.PinTanAdministrationDialog#getMobileTanRequestData()
	 */
	public Object getMobileTanRequestData() {
		// Only the password and the account are filled in here, without a TAN. If getPin fails,
		// the error is logged and the object is returned without a password.
		PinRescueInformationDE rescueInformation = new PinRescueInformationDE();

		try {
			rescueInformation.setPassword(getPin());
			rescueInformation.setAccountNumber(account);
		} catch (Exception e) {
			logger.log(1, e);
		}

		return rescueInformation;
	}
}
