/*
 * Handles the dialog shown when a customer is refused pro use, with a Close button and a Demo Mode
 * button. The caller shows BUTTONS with MESSAGE_CONTENT and passes the chosen index to
 * handleAction. Close logs off and exits. Demo Mode starts a new JVM with the current arguments,
 * where the server URL is rewritten to a demo base URL and "-demo" is added, and then ends this
 * process.
 */
package com.brataza.brokerage.startrader.gui.controls.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.de.SessionDE;
import com.brataza.brokerage.startrader.gui.Application;
import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.actions.ExitAction;
import com.brataza.brokerage.startrader.gui.controls.de.UrlEditorPaneDE;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.Util;
import com.brataza.util.nls.NLS;

import java.util.ArrayList;
import java.util.List;

public class CustomerNotYetApprovedControllerDEPRO {
	private static Logger logger = Logger.getLogger(CustomerNotYetApprovedControllerDEPRO.class.getName());

	public static final String CLOSE_BUTTON = NLS.getNLS("LoginAction.failed.closeButton");
	public static final String TO_DEMO_MODE_BUTTON = NLS.getNLS("LoginAction.failed.toDemoModeButton");

	public static final Object[] BUTTONS = new Object[] {CLOSE_BUTTON, TO_DEMO_MODE_BUTTON};

	public static final int CLOSE_BUTTON_ACTION = 0;
	public static final int TO_DEMO_MODE_BUTTON_ACTION = 1;

	/**
	 * Built once, when the class is first loaded, so the SessionDE service must already be
	 * available then.
	 */
	public static final Object[] MESSAGE_CONTENT = {
		new UrlEditorPaneDE(NLS.getNLS("LoginAction.failed.msg", new Object[] {OSGiServices.get(SessionDE.class).getURLs()
			.getCustomerNotAllowdUsingProUrl()}))};

	/**
	 * Index 0 is Close and index 1 is Demo Mode, matching the order in BUTTONS; any other value
	 * does nothing.
	 */
	public static void handleAction(final int action) throws RuntimeException {
		switch (action) {
			case CLOSE_BUTTON_ACTION:
				CustomerNotYetApprovedControllerDEPRO.logoffAndExit();
				break;

			case TO_DEMO_MODE_BUTTON_ACTION:
				CustomerNotYetApprovedControllerDEPRO.restartInDemoMode();
				break;
		}
	}

	private static void logoffAndExit() throws RuntimeException {
		try {
			// A failed logoff is only printed, so the application still exits.
			try {
				BusinessModel.getInstance().logoff();
			}
			catch (final Exception ep) {
				ep.printStackTrace();
			}
			((ExitAction) OSGiServices.get(IActionManager.class).getActionByName("ExitAction"))
				.exit((ApplicationFrame) Desk.getAppFrame());
			logger.log(3, "AT CLOSED"); //$NON-NLS-1$
		}
		catch (final Exception ep) {
			// If the exit action is missing or fails, the process is ended directly.
			try {
				System.exit(0);
			}
			catch (final Exception em) {
			}
		}
	}

	private static void restartInDemoMode() throws RuntimeException {
		final String java = Util.getJavaStartCommand();
		// Built outside the try block, so a RuntimeException from buildDemoModeArgs reaches the
		// caller and nothing is started.
		final String args = Util.getRestartParameters(CustomerNotYetApprovedControllerDEPRO.buildDemoModeArgs(Application.getAppArgs()),
				"com.brataza.infra.OSGi.TinyOSGi"); //$NON-NLS-1$

		logger.log(3, "Start DemoMode: " + java + " " + args); //$NON-NLS-1$ //$NON-NLS-2$

		// Exits only after exec succeeds; if the launch fails, the error is logged and this
		// instance keeps running.
		try {
			Runtime.getRuntime().exec(java + " " + args); //$NON-NLS-1$
			System.exit(0);
		}
		catch (final Throwable t) {
			logger.log(1, t);
		}
	}

	private static String[] buildDemoModeArgs(final String[] args) throws RuntimeException {
		if ((args == null) || (args.length == 0)) {
			return null;
		}

		final List<String> result = new ArrayList<String>();
		for (int i = 0; i < args.length; i++) {
			result.add(args[i]);
			if (args[i].toLowerCase().startsWith("-s")) { //$NON-NLS-1$
				i++;
				final String baseUrl = CustomerNotYetApprovedControllerDEPRO.getBaseUrl(args[i], "activetraderdemoall"); //$NON-NLS-1$
				if (baseUrl == null) {
					throw new RuntimeException(NLS.getNLS("LoginAction.failed.demomode")); //$NON-NLS-1$
				}
				result.add(baseUrl);
				result.add("-demo"); //$NON-NLS-1$
			}
		}
		return result.toArray(new String[result.size()]);
	}

	private static String getBaseUrl(final String string, final String replaceDetail) {
		if ((string == null) || "".equals(string)) { //$NON-NLS-1$
			return null;
		}

		int countMax = 3;
		int count = 0;
		if (string.indexOf("http://") > -1) { //$NON-NLS-1$
			countMax = 4;
		}

		final StringBuffer result = new StringBuffer();
		char c;
		for (int i = 0; i < string.length(); i++) {
			c = string.charAt(i);
			result.append(c);
			if (c == '/') {
				count++;
			}
			if (count == countMax) {
				break;
			}
		}

		if (countMax == 4) {
			result.append("servlet").append("/"); //$NON-NLS-1$//$NON-NLS-2$
		}
		else {
			result.append(replaceDetail).append("/"); //$NON-NLS-1$
		}

		return result.toString();
	}
}
