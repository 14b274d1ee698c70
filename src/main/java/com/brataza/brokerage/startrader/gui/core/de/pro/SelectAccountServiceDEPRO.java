/*
 * An OSGi service, registered as ISelectAccountServiceDEPRO, that lets the user pick the current
 * pro account in a dialog. selectCurrentAccount opens the dialog over the application frame. Once
 * show() returns, it gives back the chosen account only if the dialog ended with OK, and null
 * otherwise.
 */
package com.brataza.brokerage.startrader.gui.core.de.pro;

import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.dialogs.de.pro.SelectAccountDialogDEPRO;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.service.bm.account.de.pro.IAccountDEPRO;
import com.brataza.service.bm.account.de.pro.ISelectAccountServiceDEPRO;
import com.brataza.util.nls.NLS;

import org.osgi.framework.BundleContext;

public class SelectAccountServiceDEPRO extends AbstractOSGiService implements ISelectAccountServiceDEPRO {

	@Override
	protected void initService(BundleContext context) {
		setProvidedServices(new Class[] {ISelectAccountServiceDEPRO.class});
	}

	public IAccountDEPRO selectCurrentAccount() {
		SelectAccountDialogDEPRO dialog = new SelectAccountDialogDEPRO(ApplicationFrame.getInstance(), NLS.getNLS("SelectAccountDialog.title"));
		dialog.show();
		
		// Any result other than OK, such as cancelling, gives null.
		if (dialog.getModalResult() == CDialog.MR_OK) {
			IAccountDEPRO selectedAccount = null;
			try {
				selectedAccount  = (IAccountDEPRO) dialog.getSelectedAccount();
				dialog.dispose();
				return selectedAccount;
			}
			catch (final Exception ex) {
				return null;
			}
		}
		
		return null;
	}

}
