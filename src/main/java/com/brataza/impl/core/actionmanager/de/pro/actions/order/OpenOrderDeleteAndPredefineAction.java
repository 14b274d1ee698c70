/*
 * Order action whose delegate is fetched from the IActionManager OSGi service by the name
 * "OpenOrderDeleteAndPredefineAction", with this object as the action context. The constructor
 * sets the name and short description to one localized text, replacing the delegate's values.
 */
package com.brataza.impl.core.actionmanager.de.pro.actions.order;

import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.gui.core.IActionContext;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.legacy.actionmanager.actions.order.IOpenOrderDeleteAndPredefineAction;
import com.brataza.util.nls.NLS;

/**
 * Deleting Action for orders
 */
public class OpenOrderDeleteAndPredefineAction extends AbstractOrderAction implements IOpenOrderDeleteAndPredefineAction,
		IActionContext {

	public OpenOrderDeleteAndPredefineAction() {
		super();
		putValue(NAME, NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.OpenOrderDeleteAndPredefineActionDEPRO"));
		putValue(SHORT_DESCRIPTION,
				NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.OpenOrderDeleteAndPredefineActionDEPRO"));
	}

	@Override
	public Object getActionParameter(String key) {
		// Null for any key, so no parameter is available through this context.
		return null;
	}

	@Override
	protected OrderAction createDelegate() {
		// The returned action must be an OrderAction, or the cast fails while the superclass
		// constructor is running.
		return (OrderAction) OSGiServices.get(IActionManager.class).getActionByName("OpenOrderDeleteAndPredefineAction", this);
	}

}
