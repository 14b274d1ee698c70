/*
 * Refreshes the orders of the depot belonging to the account in the order info table. The instance
 * path passes maxRecords and the action's cancel trigger to the static doOrderUpdateRequest, which
 * chooses the capped or uncapped business-model call. A static flag marks a run in progress for
 * all instances, and header-button events set it through checkRunning.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.OrderInfoTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IDepot;
import com.brataza.service.com.MissingFieldsException;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.util.ClassifiedException;

import java.awt.event.ActionEvent;

/**
 * This class takes care of refreshing the
 * orders.
 */
public class RefreshOrderAction extends RefreshAction {

   private static boolean orderRunning = false;
   
	/**
	 * Constructor
	 */
	public RefreshOrderAction() {
		super();
		// Target 4 makes getConfigKey return "numberOfRecords.orderInfo", so a configured value
		// becomes maxRecords.
		setRefreshTarget(4);
      setActionGroupId("OrderRefreshActionGroup");
	}

   protected void setRunning(boolean running) {
      orderRunning = running;
   }
   
   protected boolean isRunning() {
      return orderRunning;
   }
   
	/**
	 * @see ApplicationAction#applicationActionPerformed(ActionEvent)
	 */
	public int applicationActionPerformed(ActionEvent a) throws Exception {
      if (a.getSource() instanceof HeaderButton) {
         if (checkRunning()) return 3;
      }
		IBasePanel panel = null;
		currentErrorKey = "RefreshOrderAction";
		panel =
			OSGiServices.get(IPanelManager.class).getPanelByClassName(
				OrderInfoTable.class.getName());
			// Without an order info table no request is made, yet the method still returns 1.
			if (panel != null) {
				IAccount account = ((OrderInfoTable) panel).getAccount();
				// Unlike the depot and entries actions, a MissingFieldsException here is not shown
				// but reaches the caller.
				doOrderUpdateRequest(maxRecords, getCancelTrigger(), account.getDepot());
			}
      return 1;
	}

   /**
    * Static, so it needs no action instance. ClassifiedExceptions, MissingFieldsException
    * included, reach the caller.
    */
   public static void doOrderUpdateRequest(int maxRecords, CancelTrigger trigger, IDepot depot)
      throws ClassifiedException {
      BusinessModel model = BusinessModel.getInstance();
      try {
          // -1 means no cap was configured; for example, maxRecords 20 asks for at most 20 orders.
          if (maxRecords > -1) {
              model.updateOrders(depot, maxRecords, trigger);
          } else {
              model.updateOrders(depot, trigger);
          }
      } catch (MissingFieldsException e) {
         throw e;
      }
   }
}
