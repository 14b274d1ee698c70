/*
 * Delete action for open orders: the legacy action named OpenOrderDeleteAction is fetched from the
 * OSGi action manager as the delegate, with this object as its context.
 */
package com.brataza.impl.core.actionmanager.de.actions.order;

import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.gui.core.IActionContext;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.legacy.actionmanager.actions.order.IOpenOrderDeleteAction;
import com.brataza.util.nls.NLS;

import javax.swing.Action;

public class OpenOrderDeleteAction extends AbstractOrderAction implements IOpenOrderDeleteAction, IActionContext
{
	public OpenOrderDeleteAction()
	{
		super();

		// Replaces the name copied from the delegate in the superclass constructor with this
		// localised text.
		putValue(Action.NAME, NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.OpenOrderDeleteAction")); //$NON-NLS-1$
	}

	/**
	 * Supplies no parameters and answers null for every name.
	 */
	public Object getActionParameter(String aParameter)
	{
		return null;
	}

	@Override
	protected OrderAction createDelegate()
	{
		return (OrderAction) OSGiServices.get(IActionManager.class).getActionByName("OpenOrderDeleteAction", this);
	}
}
