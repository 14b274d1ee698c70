/*
 * Opens a browser page for one account taken from the customer's accounts that match
 * MACFilterDE.F. applicationActionPerformed fetches those accounts. It uses the only one directly,
 * or lets the user pick through FTselectDialogDE when there are several, and passes the account to
 * startFT. startFT fills placeholders in the URL from getURL and opens it; getURL returns null
 * here, so only subclasses that return a URL open anything. When no page was opened and either no
 * account matched or demo mode is on, an information dialog is shown instead.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.de.SessionDE;
import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.gui.actions.NoScopedAction;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.dialogs.de.FTselectDialogDE;
import com.brataza.brokerage.startrader.util.BrowserControl;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IBaseAccount;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.bm.account.de.IContractGroupDE;
import com.brataza.service.bm.account.de.IDepotDE;
import com.brataza.service.bm.account.de.MACFilterDE;
import com.brataza.service.core.IArgumentService;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;
import java.util.List;

public class FTActionDE extends NoScopedAction implements Images {
	
	
	Logger logger = Logger.getLogger(FTActionDE.class.getName());

	/**
	 * The type string is handed to the parent action; the no-argument constructor leaves the
	 * parent's default setup.
	 */
	public FTActionDE(String type) {
		super(type);
	
	}
	
	public FTActionDE(){
		
	}

	@Override
	protected int applicationActionPerformed(ActionEvent e) throws Exception {
			
			// A raw List; each element is cast to IBaseAccount only where it is used.
			List accountList = OSGiServices.get(ICustomerService.class)
														   .getAccountsFor(MACFilterDE.F);
			
			int size = accountList.size();
			logger.log(4,"FT start: size MAC accounts: " + size);
			
			// With exactly one account no choice is needed and the page opens at once; with
			// several, the user picks, and a cancelled dialog falls through to the message check
			// below.
			if (size ==1){
				final IBaseAccount baseAccount = (IBaseAccount)accountList.get(0);
				logger.log(4,"FT start: used MAC account: " + baseAccount.getNumber().getSystemValue());
				    return startFT(baseAccount);				
			} else if (size>0){
				final FTselectDialogDE selectDialog= new FTselectDialogDE(null,accountList);
					
				selectDialog.show();
				
				if (selectDialog.getModalResult()== CDialog.MR_OK){
					logger.log(4,"FT start: used MAC account: " + selectDialog.getSelectedAccount().getNumber().getSystemValue());
					return startFT(selectDialog.getSelectedAccount());
				
				}
			}
			
			// Reached only when no page was opened. The single | evaluates both sides. Example:
			// three accounts, dialog cancelled, demo mode off: no message, and the method returns
			// 1.
			if (OSGiServices.get(IArgumentService.class).isDemoMode() | size ==0 ) {
	
			// The information text gets the ftInfo URL from the session inserted as its argument.
			final String message = NLS.getNLS("FT.Dialog.Message", new Object[] {
					OSGiServices.get(SessionDE.class).getURLs().getFtInfo() });
			OSGiServices.get(UIService.class).getMessageHandler().showInformationDialog(
					new Object[] { message }, getActionParent());
            }
		
		return 1;
	}

	protected int startFT(IBaseAccount baseAccount) {
		// The depot is read before the URL is checked, so this lookup runs even when getURL
		// returns null; its number later fills DEPNO.
		IDepotDE depot = ((IContractGroupDE) baseAccount.getContractGroup()).getDepot();
		String url = getURL();
		// replace variables
		if(url != null) {
			// Placeholders are replaced in this order: AMPERSAND, then SESSIONTOKEN with the token
			// for "ERX", then DEPNO. Example: "x?a=1AMPERSANDd=DEPNO" with depot 42 becomes
			// "x?a=1&d=42".
			if(url.contains("AMPERSAND"))
				url = url.replace("AMPERSAND", "&");
			if(url.contains("SESSIONTOKEN"))
				url = url.replace("SESSIONTOKEN", OSGiServices.get(SessionDE.class).getSessionToken("ERX"));
			if(url.contains("DEPNO"))
				url = url.replace("DEPNO", depot.getNumber().getSystemValue());
			
			BrowserControl.displayURL(url, getActionParent());
		}
		return 1;
	}

	/**
	 * Hook for subclasses; the null returned here makes startFT open nothing and still return 1.
	 */
	protected String getURL() {
		return null;
	}
}
