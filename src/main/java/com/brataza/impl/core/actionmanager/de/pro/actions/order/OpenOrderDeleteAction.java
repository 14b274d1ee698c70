/*
 * Order action whose delegate is fetched by the name "OpenOrderDeleteAction" from the
 * IActionManager OSGi service, with this object as the action context. The constructor overwrites
 * only the name copied from the delegate.
 */
package com.brataza.impl.core.actionmanager.de.pro.actions.order;

import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.gui.core.IActionContext;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.legacy.actionmanager.actions.order.IOpenOrderDeleteAction;
import com.brataza.util.nls.NLS;

/**
 * Order delete action
 */
public class OpenOrderDeleteAction extends AbstractOrderAction implements IOpenOrderDeleteAction, IActionContext {

	public OpenOrderDeleteAction() {
		super();
		putValue(NAME, NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.OpenOrderDeleteAction"));
	}

	@Override
	public Object getActionParameter(String key) {
		// Every key yields null, so this context supplies no parameters.
		return null;
	}

	@Override
	protected OrderAction createDelegate() {
		return (OrderAction) OSGiServices.get(IActionManager.class).getActionByName("OpenOrderDeleteAction", this);
	}

}
