/*
 * Hosts the application's login window. It uses a LoginPanel obtained from ClassResolver, with an
 * exit action from the action manager as its cancel action and a login action from ActionFactory
 * as its confirm action. Closing the window runs the same exit action as cancelling. show marks
 * the splash screen as not working, displays and raises the window, then puts the focus into the
 * login panel.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.actions.ActionFactory;
import com.brataza.brokerage.startrader.gui.container.RegisterFrame;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.panels.LoginPanel;
import com.brataza.brokerage.startrader.gui.winterface.CsWInterface;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.updater.gui.components.SplashScreen;
import com.brataza.service.core.IConfigurationService;
import com.brataza.util.ClassResolver;
import com.brataza.util.Tool;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.Action;

/**
 * Dialog wird im Progamm zur Anmeldung benuetzt
 */
public class LoginDialog extends RegisterFrame
{
	private static Logger logger = Logger.getLogger(LoginDialog.class.getName());

	Action exitAction = null;

	Action loginAction = null;

	LoginPanel loginPanel = null;

	public LoginDialog()
	{
		try
		{
			// jbInit runs before pack so the panel is already in the content pane when the size is
			// computed. A failure is only logged, which leaves the frame partly set up.
			jbInit();
			pack();
		} catch (Exception ex)
		{
			logger.log(1, ex);
		}
	}

	/**
	 * Initialsiert die Anmeldungsemaske
	 */
	void jbInit() throws Exception
	{
		this.loginPanel = ClassResolver.getObject(LoginPanel.class);
		this.exitAction = OSGiServices.get(IActionManager.class).registerActionOnDemand("ExitAction");
		// The login action gets the panel and this frame, so the panel has to be resolved first.
		this.loginAction = ActionFactory.getLoginAction(this.loginPanel, this);
		this.loginPanel.setCancelAction(this.exitAction);
		this.loginPanel.setConfirmAction(this.loginAction);
		this.setResizable(false);
		this.getContentPane().add(loginPanel);
		// The title is the configured application title, a space, and the program version from the
		// base configuration.
		this.setTitle(OSGiServices.get(IConfigurationService.class).getString("application.title") + " " + OSGiServices.get(IConfigurationService.class).getBaseString("program", "version")); //$NON-NLS-1$

		// Called last, after the panel has been given its cancel and confirm actions.
		loginPanel.initDefaultButton();
	}

	/**
	 * Zentriert die Maske
	 */
	public void initDialog()
	{
		Tool.centerOnScreen(this);
	}

	/**
	 * Schaltet die Maske an
	 */
	public void show()
	{
		SplashScreen.getInstance().setWorked(false);
		super.show();
        CsWInterface.setOnTop(this);
        CsWInterface.setNotOnTop(this);
        this.toFront();
		// Focus is requested only after the window is shown and raised, since a component in a
		// window that is not yet visible cannot take the focus.
		loginPanel.initFocus();
		this.repaint();
	}

	/**
	 * Reagiert auf das Schliessen des Fensters
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		// super runs first so normal window handling still happens. A closing request then fires
		// the exit action with the command exit, the same action the panel uses for cancel.
		super.processWindowEvent(e);

		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			exitAction.actionPerformed(new ActionEvent(this, 0, "exit")); //$NON-NLS-1$
		}
	}

	public LoginPanel getLoginPanel()
	{
		return this.loginPanel;
	}

}
