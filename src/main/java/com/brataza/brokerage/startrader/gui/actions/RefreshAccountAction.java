/*
 * Refreshes the account shown in the account panel through the account service, using this
 * action's cancel trigger. A static flag marks a run in progress for all instances. Only
 * header-button events check and set it through checkRunning, and the base actionDone clears it.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.AccountPanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.com.MissingFieldsException;

import java.awt.event.ActionEvent;

/**
 * Action to reload all relevant data of a account.
 */
public class RefreshAccountAction extends RefreshAction {

    /**
    * Marker for beeing currently running.
    */
   private static boolean accountRunning = false;

   /**
	 * Constructor.
	 */
	public RefreshAccountAction() {
		super();
		// handleError passes refresh target 8 to the business model to find the observable that
		// receives error notices.
		setRefreshTarget(8);
	}

   /**
	 * @see com.brataza.brokerage.startrader.gui.actions.RefreshAction#setRunning(boolean)
	 */
	protected void setRunning(boolean running) {
      accountRunning = running;
	}

   /**
    * @see com.brataza.brokerage.startrader.gui.actions.RefreshAction#isRunning()
    */
   protected boolean isRunning() {
      return accountRunning;
   }

	/**
	 * @see ApplicationAction#applicationActionPerformed(ActionEvent)
	 */
	public int applicationActionPerformed(ActionEvent a) throws Exception {
      if (a.getSource() instanceof HeaderButton) {
         // A click while a refresh runs cancels that refresh's trigger and returns 3 without
         // starting another request.
         if (checkRunning()) return 3;
      }
		// createErrorHeaderKey turns this into "RefreshAccountAction.failed.title" for the error
		// message.
		currentErrorKey = "RefreshAccountAction";
		try {
			AccountPanel panel =
				((AccountPanel) OSGiServices.get(IPanelManager.class).getPanelByClassName(
						AccountPanel.class.getName()));
			OSGiServices.get(IAccountService.class).updateAccount(
				panel.getAccount(),
            getCancelTrigger());
		} catch (MissingFieldsException e) {
			throw e;
		}
      // Returns 1 once the account service has refreshed the account.
      return 1;
	}

}
