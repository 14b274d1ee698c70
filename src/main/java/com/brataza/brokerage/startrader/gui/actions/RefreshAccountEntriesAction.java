/*
 * Refreshes the entries of the account shown in the account table through the business model,
 * optionally capped at maxRecords entries. A static flag marks a run in progress for all
 * instances, and header-button events set it through checkRunning. A MissingFieldsException is
 * reported in an error dialog on the table instead of being thrown, while other exceptions still
 * reach the caller.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.tables.AccountTable;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.com.MissingFieldsException;
import com.brataza.service.ui.UIService;

import java.awt.event.ActionEvent;

/**
 * Action to refresh account entries
 */
public class RefreshAccountEntriesAction extends RefreshAction {

	private static Logger logger = Logger.getLogger(RefreshAccountEntriesAction.class.getName());

   /**
   * Marker for beeing currently running.
   */
   private static boolean entriesRunning = false;


	/** Constructor */
	public RefreshAccountEntriesAction() {
		super();
		// Target 64 makes getConfigKey return "numberOfRecords.accountEntries", so a configuration
		// change can set maxRecords and the action's name.
		setRefreshTarget(64);
      setActionGroupId("AccountsActionGroup");
	}

   /**
	* @see com.brataza.brokerage.startrader.gui.actions.RefreshAction#setRunning(boolean)
	*/
   protected void setRunning(boolean running) {
	  entriesRunning = running;
   }

   /**
	* @see com.brataza.brokerage.startrader.gui.actions.RefreshAction#isRunning()
	*/
   protected boolean isRunning() {
	  return entriesRunning;
   }

	/**
	 * @see ApplicationAction#applicationActionPerformed(ActionEvent)
	 */
	public int applicationActionPerformed(ActionEvent a) throws Exception {
      if (a.getSource() instanceof HeaderButton) {
         if (checkRunning()) {
			 // Logged after checkRunning has cancelled the running refresh; no new request starts.
			 logger.log(2, "Refresh AccountEntries canceled");
			 return 3;
		 }
      }
		BusinessModel model = BusinessModel.getInstance();
		MissingFieldsException missingFieldsException = null;
		AccountTable panel = null;
		currentErrorKey = "RefreshAccountEntriesAction";
		panel = (AccountTable) OSGiServices.get(IPanelManager.class).getPanelByClassName(
				AccountTable.class.getName());
		try {
		 IAccount account = panel.getAccount();
		 // maxRecords stays -1 until a configured value is loaded. For example, a configured 50
		 // requests at most 50 entries, while -1 uses the overload without a count.
		 if (maxRecords > -1)
			model.updateAccountEntries(account, maxRecords, getCancelTrigger());
		 else
			model.updateAccountEntries(account, getCancelTrigger());
		} catch (MissingFieldsException e) {
			missingFieldsException = e;
		}
		if (missingFieldsException != null) {
			OSGiServices.get(UIService.class).getMessageHandler().showError(
				missingFieldsException,
				panel.getComponent());
		}
      // Also reached after the error dialog, so the caller gets 1 either way.
      return 1;
	}


}
