/*
 * Shows an information dialog and then opens the subscription-administration URL from the session
 * in the browser, filling in its placeholders outside demo mode.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.de.SessionDE;
import com.brataza.brokerage.startrader.gui.actions.NoScopedAction;
import com.brataza.brokerage.startrader.util.BrowserControl;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IArgumentService;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;

public class AboAdministrationActionDE extends NoScopedAction
{

	/**
	 * {@inheritDoc}
	 */
	public int applicationActionPerformed(ActionEvent e)
	{
       UIService uiService = OSGiServices.get(UIService.class);
       uiService.getMessageHandler().showInformationDialog(NLS.getNLS("watchlist.aboadministration.information"),getActionParent());

    //get ML link from Servicelayer
    String mlURL = (OSGiServices.get(SessionDE.class).getURLs()).getMlAboservice();

    // With no URL configured, no browser is opened, but the dialog has already been shown.
    if(mlURL != null)
    {
    	// In demo mode the URL is opened with its placeholders left as they are.
    	if(!OSGiServices.get(IArgumentService.class).isDemoMode()) //only if not demo mode
    	{
    	  if(mlURL.contains("AMPERSAND"))
    	  {
    	     // Placeholders are replaced by literal text: AMPERSAND by &, ACCNO by the default
    	     // account number with its dots removed, and SESSIONTOKEN by the session token for
    	     // "WEB". For example, account 123.456 is inserted as 123456.
    	     mlURL = mlURL.replace("AMPERSAND","&");
    	  }
    	  if(mlURL.contains("ACCNO"))
    	  {
    	     mlURL = mlURL.replace("ACCNO",(BusinessModel.getInstance().getDefaultAccountNumber()).replace(".",""));
    	  }
    	  if(mlURL.contains("SESSIONTOKEN"))
    	  {
    	     mlURL = mlURL.replace("SESSIONTOKEN",OSGiServices.get(SessionDE.class).getSessionToken("WEB"));
    	  }
    	}
      BrowserControl.displayURL(mlURL, getActionParent());
    }
     //after that nothing else to do
		return 1;
	}
}
