package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.actions.SessionTanActivateAction;
import com.brataza.brokerage.startrader.gui.actions.SessionTanActivationInDemoMode;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.dialogs.SessionTanActivateDialog;
import com.brataza.brokerage.startrader.gui.dialogs.de.SessionTanActivateDialogDE;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IArgumentService;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class SessionTanActivateActionDE extends SessionTanActivateAction
{
	/**
	 * Activates the session TAN. If the session is not authorized for a session TAN
	 * the user is informed. In demo mode the session TAN is activated without a dialog,
	 * otherwise the session TAN activation dialog is shown.
	 *
	 * @param event Action event.
	 *
	 * @return Event status.
	 */
	protected int applicationActionPerformed(ActionEvent event) throws Exception
	{
		int modalResult = 0;
		Session session = OSGiServices.get(Session.class);

		if (session.isAuthorizedForSessionTan()) {
			// Long progress actions stay blocked during activation. The finally block lifts the
			// block even when activation or the dialog throws.
			setLongProgressActionsBlocked(true);

			try {
				IArgumentService argumentsService = OSGiServices.get(IArgumentService.class);

				SessionTanActivateDialog sessionTanDlg = null;
				if (argumentsService.isDemoMode()) {
					// Demo mode skips the dialog and returns 1 if activation succeeded, else 2.
					modalResult = SessionTanActivationInDemoMode.activateSessionTan() ? 1 : 2;
				} else {
					sessionTanDlg = new SessionTanActivateDialogDE(ApplicationFrame.getInstance(), NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.SessionTanActivateAction"));
					sessionTanDlg.show();
					modalResult = handleActivationDialog(sessionTanDlg);
				}
			} finally {
				setLongProgressActionsBlocked(false);
			}
		} else {
			UIService uiSvc = OSGiServices.get(UIService.class);
			// The frame is the dialog parent only when it is a Component. Nothing is activated,
			// and 2 is returned.
			uiSvc.getMessageHandler().showInformationDialog(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.SessionTanActivateWarning"), (ApplicationFrame.getInstance() instanceof Component) ? ApplicationFrame.getInstance() : null);
			modalResult = 2;
		}

		return modalResult;
	}

	/**
	 * Handles the session TAN activation dialog. On an error the dialog is shown again.
	 *
	 * @param sessionTanDlg Session TAN activation dialog.
	 *
	 * @return The modal result of the session TAN activation dialog.
	 *
	 * @throws ClassifiedException In case of an error.
	 */
	private int handleActivationDialog(SessionTanActivateDialog sessionTanDlg) throws ClassifiedException
	{
		// Returns 1 once a TAN is verified and activated, and 3 when the dialog is left without
		// confirming.
		int modalResult = 3;

		if (sessionTanDlg.getModalResult() == CDialog.MR_OK) {
			ClassifiedException exception = null;

			try {

				ICSValue value = sessionTanDlg.getTan();
				OSGiServices.get(OrderController.class).verify(value);
				BusinessModel.getInstance().activateSessionTan(value);
				modalResult = 1;
				sessionTanDlg.dispose();
			} catch (Exception e) {
				UIService uiSvc = OSGiServices.get(UIService.class);
				uiSvc.getMessageHandler().showError(e, sessionTanDlg);
				// On any failure the error is shown, the same dialog is reopened and its new
				// result is handled recursively. The user retries until success or cancel.
				sessionTanDlg.setVisible(true);
				modalResult = handleActivationDialog(sessionTanDlg);
			}
		} else {
			modalResult = 3;
		}

		return modalResult;
	}
}
