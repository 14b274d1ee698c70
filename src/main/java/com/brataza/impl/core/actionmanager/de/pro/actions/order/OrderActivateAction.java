/*
 * Order action whose delegate is looked up by the name "OrderActivateAction" in the IActionManager
 * OSGi service, with this object passed as the action context. The constructor replaces only the
 * delegate's name with localized text.
 */
package com.brataza.impl.core.actionmanager.de.pro.actions.order;

import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.gui.core.IActionContext;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.legacy.actionmanager.actions.order.IOrderActivateAction;
import com.brataza.util.nls.NLS;

/**
 * Order activate action
 */
public class OrderActivateAction extends AbstractOrderAction implements IOrderActivateAction, IActionContext {

	public OrderActivateAction() {
		super();
		putValue(NAME, NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.OrderActivateActionDEPRO"));
	}

	@Override
	public Object getActionParameter(String key) {
		// Every key gives null, so this context offers no parameters.
		return null;
	}

	@Override
	protected OrderAction createDelegate() {
		return (OrderAction) OSGiServices.get(IActionManager.class).getActionByName("OrderActivateAction", this);
	}

}
