/*
 * Refreshes the depot of the account shown in the depot table through the account service, using
 * this action's cancel trigger. A static flag marks a run in progress for all instances. Only
 * header-button events check and set it through checkRunning. A MissingFieldsException is shown in
 * an error dialog on the table rather than thrown, and other exceptions reach the caller.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.DepotTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.com.MissingFieldsException;
import com.brataza.service.ui.UIService;

import java.awt.event.ActionEvent;

/**
 * Action to reload all relevant data of a depot.
 */
public class RefreshDepotAction extends RefreshAction {

   private static boolean depotRunning = false;
   
	/** Constructor */
	public RefreshDepotAction() {
		super();
		// handleError uses target 16 to find the observable it notifies. getConfigKey has no key
		// for it, so maxRecords stays -1.
		setRefreshTarget(16);
      setActionGroupId("DepotActionGroup");
	}

   protected void setRunning(boolean running) {
      depotRunning = running;
   }
   
   protected boolean isRunning() {
      return depotRunning;
   }
   
	/**
	 * @see ApplicationAction#applicationActionPerformed(ActionEvent)
	 */
	public int applicationActionPerformed(ActionEvent a) throws Exception {
      if (a.getSource() instanceof HeaderButton) {
         // A click during a run cancels that run's trigger and returns 3 without a new request.
         if (checkRunning()) return 3;
      }
		BusinessModel model = BusinessModel.getInstance();
		MissingFieldsException missingFieldsException = null;
		IBasePanel panel = null;
		currentErrorKey = "RefreshDepotAction";
		panel =
			OSGiServices.get(IPanelManager.class).getPanelByClassName(
				DepotTable.class.getName());
		try {
			IAccount account = ((DepotTable) panel).getAccount();
			OSGiServices.get(IAccountService.class).updateDepot(
				account,
				getCancelTrigger());
		} catch (MissingFieldsException e) {
			missingFieldsException = e;
		}
		if (missingFieldsException != null) {
			OSGiServices.get(UIService.class).getMessageHandler().showError(
				missingFieldsException,
				panel.getComponent());
		}
      // Also returned after the error dialog.
      return 1;
	}

}
