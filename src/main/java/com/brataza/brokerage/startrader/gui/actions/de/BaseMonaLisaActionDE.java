/*
 * Base for actions that open a web page in the browser. Each subclass supplies the URL through
 * getUrl. Outside demo mode, the placeholders AMPERSAND, SESSIONTOKEN and ACCNO are replaced, in
 * that order. In demo mode the URL is opened unchanged.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.de.SessionDE;
import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.gui.actions.NoScopedAction;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.brokerage.startrader.util.BrowserControl;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IArgumentService;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public abstract class BaseMonaLisaActionDE extends NoScopedAction implements Images
{
	public BaseMonaLisaActionDE(String name)
	{
		super(name);
	}

	protected abstract String getUrl();

	/**
	 * A null URL opens nothing, but the method still returns 1, the same as a successful run.
	 */
	protected int applicationActionPerformed(ActionEvent e)
	{
		String url = getUrl();
		if (url != null)
		{
			if (!OSGiServices.get(IArgumentService.class).isDemoMode())
			{
				try
				{
					if (url.contains("AMPERSAND"))
					{
						url = url.replace("AMPERSAND", "&");
					}

					if (url.contains("SESSIONTOKEN"))
					{
						// Uses the session token requested for "WEB".
						url = url.replace("SESSIONTOKEN", OSGiServices.get(SessionDE.class).getSessionToken("WEB"));
					}

					if (url.contains("ACCNO"))
					{
						// Removes dots from the default account number, so "12.345" is inserted as
						// "12345".
						url = url.replace("ACCNO", BusinessModel.getInstance().getDefaultAccountNumber().replace(".", ""));
					}
				}
				catch (NullPointerException npe)
				{
					// A NullPointerException during replacement shows an error dialog. The URL
					// with the replacements made so far is still passed to the browser afterwards.
					final String message = NLS.getNLS("message.type.usererror");
					final String error = NLS.getNLS("server.communication.error");
					CsJOptionPane.showMessageDialog(null, error, message, JOptionPane.ERROR_MESSAGE);
				}
			}

			displayInBrowser(url);
		}
		return 1;
	}

	protected void displayInBrowser(String url)
	{
		BrowserControl.displayURL(url, getActionParent());
	}

}
