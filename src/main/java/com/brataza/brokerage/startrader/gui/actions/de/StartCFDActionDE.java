/*
 * Starts CFD trading. It loads the accounts matching the CFD filter. If there are any, a dialog
 * lets the user pick one and enter a TAN, and login parameters are built to open the CFD login URL
 * in a browser; with no such accounts an information dialog with the CFD product link is shown.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.de.LoginCFDParameterDE;
import com.brataza.brokerage.startrader.businessmodel.de.SessionDE;
import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.gui.actions.NoScopedAction;
import com.brataza.brokerage.startrader.gui.controls.de.UrlEditorPaneDE;
import com.brataza.brokerage.startrader.gui.dialogs.de.CFDSelectAccountDialogDE;
import com.brataza.brokerage.startrader.util.BrowserControl;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IBaseAccount;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.bm.account.de.CFDFilterDE;
import com.brataza.service.core.IArgumentService;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;
import java.util.List;

public class StartCFDActionDE extends NoScopedAction implements Images {


	public StartCFDActionDE() {

		// Registers the action under the name CFDOrder with the base class.
		super("CFDOrder");
	}


	protected int applicationActionPerformed(ActionEvent evt) throws Exception {
		ICustomerService customer = com.brataza.lib.osgi.utilities.OSGiServices.get(ICustomerService.class);
		List cfdDepots = customer.getAccountsFor( CFDFilterDE.F );
		int cfdSize = cfdDepots.size();
		System.out.println("size CFD accounts: " + cfdSize);
		if ( cfdSize > 0 )		// at least one account exists which contains CFDs
			{
			for ( int i = 0; i < cfdDepots.size(); i++ )
				{
				System.out.println("ACCno " + cfdSize + " " + ((IBaseAccount)cfdDepots.get(i)).getNumber().getSystemValue() );
				System.out.println("CCno " + cfdSize + " " + ((IBaseAccount)cfdDepots.get(i)).getContractGroupId().getSystemValue() );
				}

			CFDSelectAccountDialogDE dlg = new CFDSelectAccountDialogDE(null, cfdDepots);
			dlg.show();
			int modalResult = dlg.getModalResult();

			// Only modal result 1 starts trading; cancelling or any other result returns 2.
			if (modalResult == 1) {
				return startCFDTrading(dlg.getSelectedAccount(), dlg.getTan() );
			}
			return 2;
		}
		else if ( com.brataza.lib.osgi.utilities.OSGiServices.get(IArgumentService.class).isDemoMode() || cfdSize == 0)
			{
			// The message is formatted with the CFD product URL and wrapped in a UrlEditorPaneDE
			// so the link is shown inside the dialog; this path is reached when the account list
			// is empty.
			Object html[] = { new UrlEditorPaneDE( NLS.getNLS("CFD.dialog.message",new Object [] {com.brataza.lib.osgi.utilities.OSGiServices.get(SessionDE.class).getURLs().getCfdProductUrl()  }) ) };
			UIService uiSvc = OSGiServices.get(UIService.class);
			uiSvc.getMessageHandler().showInformationDialog(html, getActionParent() );
			}
		else
			{
			return 1;
			}
		return 1;
	}

	/**
	 * Fills the login parameters with the account number, the TAN and operation mode EXEC. It then
	 * asks SessionDE for the login URL, passing the cancel trigger, and opens that URL in a
	 * browser.
	 */
	protected int startCFDTrading( IBaseAccount account, ICSValue tan ) {

		LoginCFDParameterDE loginParamms = new LoginCFDParameterDE();
			try {
				loginParamms.setAccountNumber(account.getNumber());
				loginParamms.setTan(tan);
				loginParamms.setServiceOperationMode("EXEC");

				BrowserControl.displayURL( com.brataza.lib.osgi.utilities.OSGiServices.get(SessionDE.class).getLoginCFDUrl(getCancelTrigger(), loginParamms), getActionParent() );

			} catch (Exception e) {
				UIService uiSvc = OSGiServices.get(UIService.class);		
				// Any failure while building the parameters or opening the URL is shown as a
				// system error, and 1 is still returned.
				uiSvc.getMessageHandler().showError(e.getLocalizedMessage(), ClassifiedException.SYSTEM_ERROR, getActionParent());
				e.printStackTrace();
			}
			return 1;
	}


}
