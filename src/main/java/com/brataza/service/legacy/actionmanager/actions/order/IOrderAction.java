/*
 * Extends the Swing Action-based IAction with setters that hand an action a list of orders and a
 * widget.
 */
package com.brataza.service.legacy.actionmanager.actions.order;

import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.gui.widgets.IWidget;
import com.brataza.service.legacy.actionmanager.actions.IAction;

import java.util.List;

public interface IOrderAction extends IAction {
	
	void setOrders(List<IOrder> orders);
	
	void setWidget(IWidget widget);
}
