/*
 * Delete-and-predefine action for open orders, delegating to the legacy action of the same name.
 * That action is looked up in the OSGi action manager, with this object passed as its context.
 */
package com.brataza.impl.core.actionmanager.de.actions.order;

import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.gui.core.IActionContext;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.legacy.actionmanager.actions.order.IOpenOrderDeleteAndPredefineAction;
import com.brataza.util.nls.NLS;

import javax.swing.Action;

public class OpenOrderDeleteAndPredefineAction extends AbstractOrderAction implements IOpenOrderDeleteAndPredefineAction, IActionContext
{
	public OpenOrderDeleteAndPredefineAction()
	{
		super();
		// Both values overwrite what the superclass constructor copied from the delegate. The name
		// comes from a DE-specific key and the tooltip from a shared one.
		super.putValue(Action.NAME, NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.OpenOrderDeleteAndPredefineActionDE")); //$NON-NLS-1$
		super.putValue(Action.SHORT_DESCRIPTION, NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.OpenOrderDeleteAndPredefineAction.tooltip")); //$NON-NLS-1$
	}

	/**
	 * Every parameter lookup yields null.
	 */
	public Object getActionParameter(final String parameter)
	{
		return null;
	}

	@Override
	protected OrderAction createDelegate()
	{
		return (OrderAction) OSGiServices.get(IActionManager.class).getActionByName("OpenOrderDeleteAndPredefineAction", this);
	}
}
