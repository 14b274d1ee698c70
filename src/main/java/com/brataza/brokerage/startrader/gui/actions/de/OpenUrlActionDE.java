/*
 * Opens the inherited url in a browser after filling in session placeholders, with targetFE
 * choosing which session token is used. Outside demo mode AMPERSAND, SESSIONTOKEN, ACCNO and
 * BACKEND_OWNER_NUMBER are replaced; in demo mode the URL opens exactly as stored.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.de.SessionDE;
import com.brataza.brokerage.startrader.gui.actions.OpenUrlAction;
import com.brataza.brokerage.startrader.util.BrowserControl;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IArgumentService;

import java.awt.event.ActionEvent;

public class OpenUrlActionDE extends OpenUrlAction{

	String targetFE = null;
	public OpenUrlActionDE(String propertyName, String keyPart1,
			String targetFE) {
		super(propertyName, keyPart1);
		this.targetFE = targetFE;
	}
	

	/**
	 * @inheritDoc
	 */
	protected int applicationActionPerformed(ActionEvent e) {
		// Without a URL nothing opens and 2 is returned; otherwise the browser is called and 1 is
		// returned.
		if(url != null) {
			/* local values */
			String localUrl = url;
       
			// Replacements work on a local copy, so the url field keeps its placeholders for the
			// next run.
			if (!OSGiServices.get(IArgumentService.class).isDemoMode()) {
				/* replace variables outside demo mode */
				if(localUrl.contains("AMPERSAND"))
					localUrl = localUrl.replace("AMPERSAND", "&");
				if(localUrl.contains("SESSIONTOKEN"))
					localUrl = localUrl.replace("SESSIONTOKEN", OSGiServices.get(SessionDE.class).getSessionToken(targetFE));
				// Dots are removed from the default account number: "123.456" becomes "123456".
				if(localUrl.contains("ACCNO"))
					localUrl = localUrl.replace("ACCNO", 
							BusinessModel.getInstance().getDefaultAccountNumber().replace(".",""));
				if(localUrl.contains("BACKEND_OWNER_NUMBER"))
					localUrl = localUrl.replace("BACKEND_OWNER_NUMBER", 
							OSGiServices.get(SessionDE.class).getBackendOwnerNumber());
			}
		
			BrowserControl.displayURL(localUrl, getActionParent());
		} else {
			return 2;
		}
		return 1;
	}
}
