/*
 * Supplies the DE parts of the quick order change submenu. changeOrder runs an order-change action
 * bound to the given order at once, and getChangeLimitIndex chooses which price field the change
 * targets from the order's editable fields.
 */
package com.brataza.brokerage.startrader.gui.menus.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.de.IEditableFieldsDE;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.PrepareOpenOrderChangeAction;
import com.brataza.brokerage.startrader.gui.actions.de.PrepareOpenOrderChangeActionDE;
import com.brataza.brokerage.startrader.gui.menus.OrderInfoQuickChangeMenu;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.ClassifiedException;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * builds a dynamic sub menu to change orders out of context menu
 */
public abstract class OrderInfoQuickChangeMenuDE extends OrderInfoQuickChangeMenu {

	
    private static Logger logger = Logger.getLogger(OrderInfoQuickChangeMenuDE.class.getName());

	/**
	 * @param baseAuftragOriginal the order to change
	 */
	protected void changeOrder(final BaseOrder baseAuftragOriginal) {
		// The anonymous subclass resolves the order through getBaseOrder and the order list
		// through the order resource. Its confirmOrderChange returns true only while the session
		// has not used a TAN.
		final PrepareOpenOrderChangeAction action =
			new PrepareOpenOrderChangeActionDE(getRealOrderResource()) {
			public BaseOrder getOrder() throws OrderException {
				return getBaseOrder(baseAuftragOriginal);
			}
			protected BaseOrder getOrderToChange() throws ClassifiedException {
				return getOrder();
			} 
			public Vector getOrders() throws OrderException {
				return getOrderResource().getOrders();
			}
			public int getResourceLevel(){
				return 4;
			}
	
			protected boolean confirmOrderChange() {
				Session session = OSGiServices.get(Session.class);
				return !session.isSessionTanUsed();
			}
		};
		// The action fires immediately with a synthetic event from this menu, id 0 and an empty
		// command.
		action.actionPerformed(new ActionEvent(this, 0, ""));
	}
	
	/**
	 * get the new popup index for the change order action
	 * @param baseOrderOriginal the order to change
	 * @return table index of changable limit
	 */
	protected int getChangeLimitIndex(BaseOrder baseOrderOriginal){
		
		OrderControllerDE contDE = OSGiServices.get(OrderControllerDE.class);
		IEditableFieldsDE editableFields = contDE.getEditableFields(baseOrderOriginal);
		int didx = -1;
		// The fields are checked in the fixed order limit, stop, stop limit, and the first
		// editable one wins; for example, an order with both stop and stop limit editable yields
		// 385.
		if (editableFields.isLimitQuotationEditable()) {
			didx = 384;
		}
		else if (editableFields.isStopQuotationEditable()) {
			didx = 385;
		}
		else if (editableFields.isStopLimitQuotationEditable()) {
			didx = 386;
		}
		else{
			// When no field is editable, a message is logged and the limit index 384 is still
			// returned.
			logger.log(2, "No field editable!");
			didx = 384;
		}
		return didx;
	}
}
