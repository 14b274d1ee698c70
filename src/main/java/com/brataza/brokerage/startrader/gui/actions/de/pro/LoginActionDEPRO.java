/*
 * Adds demo-mode and session-TAN handling to the inherited login flow. checkSessionTanLogin warns
 * when the login uses no session TAN outside demo mode, and it aborts the login with a
 * OneClickTradingException if the user declines the warning. checkCentralRegistrationInformation
 * runs the inherited check only outside demo mode. showErrorMessage shows the not-yet-approved
 * dialog on the event dispatch thread and passes the chosen button to
 * CustomerNotYetApprovedControllerDEPRO.
 */
package com.brataza.brokerage.startrader.gui.actions.de.pro;

import com.brataza.brokerage.startrader.businessmodel.AccountLoginInformation;
import com.brataza.brokerage.startrader.businessmodel.exceptions.CentralRegistrationException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OneClickTradingException;
import com.brataza.brokerage.startrader.gui.actions.de.LoginActionDE;
import com.brataza.brokerage.startrader.gui.controls.de.pro.CustomerNotYetApprovedControllerDEPRO;
import com.brataza.brokerage.startrader.gui.panels.LoginPanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IArgumentService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassifiedException;
import com.brataza.util.StrUtil;
import com.brataza.util.Util;
import com.brataza.util.nls.NLS;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * This class is PRO Mandant
 *
 */
public class LoginActionDEPRO extends LoginActionDE
{
	Logger logger = Logger.getLogger(LoginActionDEPRO.class.getName());

	public LoginActionDEPRO(LoginPanel loginPanel, Window splashScreen)
	{
		super(loginPanel, splashScreen);
	}
	 
	protected void checkSessionTanLogin(AccountLoginInformation loginInfo) throws ClassifiedException
	{
		String login = loginInfo.getUserId().getSystemValue();
		if(!loginPanel.isSessionTan() && !OSGiServices.get(IArgumentService.class).isDemoMode()){
			String msg = NLS.getNLS("message.best.join.login.without.sessionTan.warning.text");
			// The per-user key is built as "user_" + login + ".", so each login has its own
			// setting, read with a default of false. When it is true, the general warning text
			// replaces the join-specific text.
			if(OSGiServices.get(IUserConfiguration.class).
						getBaseBoolean("user" + "_" + login + ".", "gui", "configuration.oneclicktrading.activation", false)){
				msg = 	NLS.getNLS("message.login.without.sessionTan.warning.text");		
			}
			// The text goes through StrUtil.breakupLine with 50 only for display. A declined
			// dialog throws with the original text, while an accepted one lets the login go on.
			if(!OSGiServices.get(UIService.class).getMessageHandler().
					showWarningDialog(StrUtil.breakupLine(msg, 50), loginPanel))
				throw new OneClickTradingException(ClassifiedException.USER_ERROR, msg);
			
			/** On macOS the splash screen is brought back to the front after the warning dialog. */
			if(Util.isMacOs())showSplashScreenToFront();
		}	
	}
	
	@Override
	protected void handleLoginInformation() throws CSValueException
	{
		super.handleLoginInformation();
	}
	
	@Override
	protected void checkCentralRegistrationInformation() throws CentralRegistrationException
	{
	    if(!OSGiServices.get(IArgumentService.class).isDemoMode())
	    	super.checkCentralRegistrationInformation();
	}
	
	protected void showErrorMessage()
	{
        try
		{
			// invokeAndWait blocks the calling thread until the dialog is closed and the action is
			// handled. It must not be called on the event dispatch thread itself, because the
			// library throws an Error there that the catch below does not take.
			SwingUtilities.invokeAndWait(new Runnable()
			{
			    public void run()
			    {
			        int action = showDetailError(CustomerNotYetApprovedControllerDEPRO.MESSAGE_CONTENT,
			                CustomerNotYetApprovedControllerDEPRO.BUTTONS, dialog, CustomerNotYetApprovedControllerDEPRO.CLOSE_BUTTON);

			        try
			        {
			            CustomerNotYetApprovedControllerDEPRO.handleAction(action);
			        }
			        catch(RuntimeException re)
			        {
			            // A RuntimeException from handleAction is shown to the user as a second
			            // error dialog with its message, not logged.
			            showDetailError(re.getMessage(), dialog);
			        }
			    }
			});
		}
		catch(Exception e)
		{
			logger.log(1, e);
		}
   	}
	
}
