/*
 * Adds steps to the parent login: a rescue dialog for a locked PIN, a real-time quote registration
 * check, loading of stock exchanges, and a one-click-trading warning when logging in without a
 * session TAN. handleLogin, handleLoginInformation and sendLoginRequest each run their own checks
 * and then defer to the parent. A declined registration dialog logs off and exits the process. A
 * declined warning aborts the request with an exception.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.AccountLoginInformation;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.de.CentralRegistrationInformationDE;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.CentralRegistrationException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OneClickTradingException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.PinLockedException;
import com.brataza.brokerage.startrader.dataexchange.IPInterface;
import com.brataza.brokerage.startrader.gui.Application;
import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.actions.LoginAction;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.dialogs.de.CentralRegistrationDialogDE;
import com.brataza.brokerage.startrader.gui.dialogs.de.PinRescueDialogDE;
import com.brataza.brokerage.startrader.gui.panels.LoginPanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.updater.gui.components.SplashScreen;
import com.brataza.service.bm.account.ICustomerServiceInit;
import com.brataza.service.bm.account.de.ICustomerServiceDE;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassifiedException;
import com.brataza.util.StrUtil;
import com.brataza.util.Util;
import com.brataza.util.nls.NLS;

import java.awt.Window;

public class LoginActionDE extends LoginAction {
	Logger logger = Logger.getLogger(LoginActionDE.class.getName());

	public LoginActionDE(LoginPanel loginPanel, Window dialog) {
		super(loginPanel, dialog);
	}

	public LoginActionDE(LoginPanel loginPanel) {
		super(loginPanel);
	}

	/**
	 * A PinLockedException from the parent login is logged and turned into a PIN rescue dialog for
	 * the entered user id, carrying the exception's message; handlePinAdministrationException then
	 * ends the login as failed.
	 */
	protected void handleLogin(AccountLoginInformation loginInfoData)
			throws ClassifiedException, CSValueException {
		try {
			super.handleLogin(loginInfoData);
		} catch (PinLockedException ex) {
			logger.log(1, ex);
			CSValue loginId = loginPanel.getUserId();
			final CDialog dialog = new PinRescueDialogDE(this.dialog, loginId,
					ex.getMessage());

			handlePinAdministrationException(dialog);
		}
	}

	/** Checks the central registration, loads the stock exchanges and continues the login.
	 * @throws CSValueException 
	 */
	protected void handleLoginInformation() throws CSValueException {
		try {
			// Runs first, so a declined registration throws before stock exchanges are loaded or
			// the parent step runs.
			checkCentralRegistrationInformation();

			StockExchangeServiceDE service = OSGiServices.get(StockExchangeServiceDE.class);
			String boerenAgreement = service.loadStockExchanges();
			// Non-blank text returned by loading the exchanges is shown to the user before login
			// continues; text of only whitespace shows nothing.
			if (boerenAgreement.trim().length() > 0) {
				OSGiServices.get(UIService.class).getMessageHandler()
						.showInformationDialog(boerenAgreement, ApplicationFrame.getInstance());
			}
			try
            {
				// Creates the instance here; an InstantiationException is only logged, and the
				// login goes on.
				IPInterface.getInstance();
            }
            catch (InstantiationException ex)
            {
                logger.log(1, ex);
            }
			super.handleLoginInformation();
		} catch (CentralRegistrationException e) {
            // After a declined registration the session is logged off and the process exits.
            // loginFailed is reached only when logoff throws, because System.exit does not return.
            try
            {
                com.brataza.brokerage.startrader.businessmodel.BusinessModel.getInstance().logoff();
                System.exit(0);
            }
            catch (Exception ex)
            {
                logger.log(1, ex);
            }
			loginPanel.loginFailed();
		}
	}

	/** Checks the session TAN login, registers the login user and sends the login request. */
	protected void sendLoginRequest(final AccountLoginInformation loginInfoData)
			throws ClassifiedException {
		// The warning check comes first, so a refusal throws before the login user is set and
		// before the parent sends the request.
		checkSessionTanLogin(loginInfoData);
		((ICustomerServiceInit) OSGiServices.get(ICustomerServiceDE.class)).setLoginUser(loginInfoData
				.getUserId().getSystemValue());
		super.sendLoginRequest(loginInfoData);
	}

	/**
	 * Asks for confirmation only when one-click trading is enabled for this user and the login
	 * panel reports no session TAN; otherwise it returns without any dialog.
	 */
	protected void checkSessionTanLogin(final AccountLoginInformation loginInfoData)
			throws ClassifiedException {
		final String userId = loginInfoData.getUserId().getSystemValue();
		// The flag is stored per user with a default of false. For user id "4711" the prefix is
		// "user_4711.".
		if (OSGiServices.get(IUserConfiguration.class).getBaseBoolean("user_" + userId + ".",
				"gui",
				"configuration.oneclicktrading.activation", false)) {
			if (!loginPanel.isSessionTan()) {
				final String message = NLS
						.getNLS("message.one.click.trading.login.without.sessionTan.warning.text");

				try {
					// When Util.isLinuxOs and Util.isJava16 both hold, the splash goes to the back
					// before the dialog and to the front again in finally; on macOS it is only
					// brought to the front afterwards.
					if (Util.isLinuxOs() && Util.isJava16()) {
						showSplashScreenToBack();
					}
					// A false result from the warning dialog aborts the login with a user-error
					// OneClickTradingException carrying the same message; the finally block still
					// restores the splash.
					if (!OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog(StrUtil
							.breakupLine(message, 50), loginPanel)) {
						throw new OneClickTradingException(
								ClassifiedException.USER_ERROR, message);
					}
				} finally {
					if (Util.isLinuxOs() && Util.isJava16()) {
						showSplashScreenToFront();
					}
					if (Util.isMacOs()) {
						showSplashScreenToFront();
					}
				}
			}
		}
	}

	/**
	 * Shows the registration dialog if it is needed. If the user accepts, the splash returns; if
	 * not, a CentralRegistrationException is thrown, and handleLoginInformation answers it with
	 * logoff and exit.
	 */
	protected void checkCentralRegistrationInformation()
			throws CentralRegistrationException {
		final CentralRegistrationInformationDE registrationInformation = CentralRegistrationInformationDE
				.getInstance();

		// && binds tighter than ||. Example: authorization 1 and availability 0 give the dialog
		// with boolQuotes false and the technical-error text; authorization 0 with the display
		// setting off and availability 1 show nothing.
		if (registrationInformation.getRealtimeAuthorization() == 0
				&& OSGiServices.get(IUserConfiguration.class).getBoolean("realtimequotedialog.display")
				|| registrationInformation.getRealtimeQuoteAvailability() == 0) {

			final boolean boolQuotes = registrationInformation
					.getRealtimeQuoteAvailability() == 1;

			final CentralRegistrationDialogDE dialog = new CentralRegistrationDialogDE(
					this.dialog, boolQuotes);
			String message = getRealtimeQuoteMessage(registrationInformation,
					boolQuotes);

			// The splash is removed before the modal dialog and comes back only when the dialog is
			// accepted.
			Application.removeSplash();

			dialog.setText(
			/* ContentType */"text/html",
			/* Message */message);
			dialog.show();
			dialog.dispose();

			// Only modal result 1 lets the login continue; any other result throws.
			if (dialog.getModalResult() == 1) {
				SplashScreen.getInstance().show();
			} else {
				throw new CentralRegistrationException("");
			}
		}
	}

	/**
	 * Prepares the content of the real time quote dialog.
	 * 
	 * @param registrationInformation
	 *            object that contains informtion on the real time quotes
	 *            registration
	 * @param boolQuotes
	 *            whether real time quotes are available
	 * @return content of the dialog
	 */
	private String getRealtimeQuoteMessage(
			CentralRegistrationInformationDE registrationInformation,
			boolean boolQuotes) {

		String HTMLpart = "";
		String messageKey;
		// boolQuotes chooses the text: available quotes get the normal dialog text, otherwise the
		// technical-error text.
		if (boolQuotes) {
			messageKey = "realtimequotedialog.text";
		} else {
			messageKey = "realtimequotedialog.technicalerror";
		}

		String message = NLS.getNLS(messageKey);
		return message;
	}

	/**
	 * Shows the given dialog modally, then logs off and ignores any failure. It shows the login
	 * window again if there is one and marks the login as failed.
	 */
	protected void handlePinAdministrationException(final CDialog dialog) {

		Application.removeSplash();

		dialog.show();
		dialog.dispose();

		try {
			com.brataza.brokerage.startrader.businessmodel.BusinessModel
					.getInstance().logoff();
		} catch (Exception ex) {
		}

		if (this.dialog != null) {
			this.dialog.setVisible(true);
		}
		loginPanel.loginFailed();
	}
}
