/*
 * Updates the status of three order-notification actions, each looked up by name from the action
 * manager. Outside demo mode it runs one subscription inquiry and passes its executed, changed and
 * expired flags to the matching actions. In demo mode all three are set to true without a request.
 * The result is always 1.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.requests.de.SubscriptionInqRequestDE;
import com.brataza.brokerage.startrader.gui.actions.RefreshSubscriptionsAction;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IArgumentService;

import java.awt.event.ActionEvent;

public class RefreshSubscriptionsActionDE extends RefreshSubscriptionsAction {

	protected int applicationActionPerformed(ActionEvent e) throws Exception {
		// The lookups and casts happen before the mode check, so both branches update the same
		// three instances.
		MLOrderexecutionActionDE orderExecuteAction = (MLOrderexecutionActionDE)OSGiServices.get(IActionManager.class).getActionByName("MLOrderexecutionAction");
		MLOrderStatusChangeActionDE orderStatusAction = (MLOrderStatusChangeActionDE)OSGiServices.get(IActionManager.class).getActionByName("MLOrderStatusChangeAction");
		MLOrderExpirationActionDE orderExpirationAction = (MLOrderExpirationActionDE)OSGiServices.get(IActionManager.class).getActionByName("MLOrderExpirationAction");
		if(!OSGiServices.get(IArgumentService.class).isDemoMode()) {	
			SubscriptionInqRequestDE subscriptionInqRequestDE = new SubscriptionInqRequestDE();
			subscriptionInqRequestDE.execute();
			// The flags are read only after execute has returned, and each goes to exactly one
			// action.
			orderExecuteAction.setStatus(subscriptionInqRequestDE.isOrderExecuted());
			orderStatusAction.setStatus(subscriptionInqRequestDE.isOrderChanged());
			orderExpirationAction.setStatus(subscriptionInqRequestDE.isOrderExpired());
		} else {
			orderExecuteAction.setStatus(true);
			orderStatusAction.setStatus(true);
			orderExpirationAction.setStatus(true);
		}
		return (1);
	}	
}
