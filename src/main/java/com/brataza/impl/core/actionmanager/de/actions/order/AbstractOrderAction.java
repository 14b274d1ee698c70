/*
 * Wraps a legacy OrderAction, which each subclass supplies through createDelegate, as a Swing
 * action for the newer order interfaces. The constructor copies the delegate's icon, name and
 * tooltip. setOrders maps IOrder objects to BaseOrder through the legacy order service held by
 * Activator, hands them to the delegate, and enables this action according to the delegate's
 * canPerform result. actionPerformed runs the optional hook's before and after checks around the
 * delegate's own action.
 */
package com.brataza.impl.core.actionmanager.de.actions.order;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BaseOrderResourceImpl;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.impl.core.actionmanager.de.osgi.Activator;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.orderinfo.ILegacyOrdersService;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.gui.widgets.IWidget;
import com.brataza.service.legacy.actionmanager.actions.IActionHook;
import com.brataza.service.legacy.actionmanager.actions.order.IOrderAction;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;

public abstract class AbstractOrderAction extends AbstractAction implements IOrderAction
{
	private static final Logger LOG = Logger.getLogger(AbstractOrderAction.class);

	private OrderAction delegate;

	private IActionHook actionHook;

	/**
	 * createDelegate runs inside this superclass constructor, so subclass fields are not yet
	 * initialised when it is called. A null delegate leaves the icon, name and tooltip unset.
	 */
	public AbstractOrderAction()
	{
		delegate = createDelegate();

		if (delegate != null)
		{
			// copy values
			putValue(Action.SMALL_ICON, delegate.getValue(Action.SMALL_ICON));
			putValue(Action.NAME, delegate.getValue(Action.NAME));
			putValue(Action.SHORT_DESCRIPTION, delegate.getValue(Action.SHORT_DESCRIPTION));
		}
	}

	protected abstract OrderAction createDelegate();

	protected OrderAction getDelegate()
	{
		return delegate;
	}

	public void setActionHook(IActionHook aActionHook)
	{
		this.actionHook = aActionHook;
	}

	public IActionHook getActionHook()
	{
		return this.actionHook;
	}

	/**
	 * Orders that the service cannot map are dropped and logged, so three orders with one unmapped
	 * give a resource of two. Without the service, the delegate gets an empty resource. Null
	 * orders or a missing delegate disable the action.
	 */
	public void setOrders(List<IOrder> orders)
	{
		if ((orders != null) && (delegate != null))
		{
			// convert to base
			Vector<BaseOrder> bos = new Vector<BaseOrder>();

			ILegacyOrdersService los = Activator.getLegacyOrderService();

			if (los != null)
			{
				for (IOrder order : orders)
				{
					BaseOrder legacyOrder = los.getOrder(order);

					if (legacyOrder != null)
					{
						bos.add(legacyOrder);
					}
					else
					{

						LOG.log(1, "Could not map IOrder to BaseOrder");
					}
				}
			}
			else
			{
				LOG.log(1, "No legacyOrderService in scope");
			}

			delegate.setOrderResource(new BaseOrderResourceImpl(bos));
			setEnabled(delegate.canPerform(bos));
		}
		else
		{
			setEnabled(false);
		}
	}

	public void actionPerformed(ActionEvent ev)
	{
		if (this.actionHook != null)
		{
			this.actionHook.checkBeforeActionPerformed(this);
		}

		getDelegate().actionPerformed(ev);

		if (this.actionHook != null)
		{
			this.actionHook.checkAfterActionPerformed(this);
		}
	}

	public void setWidget(IWidget aWidget)
	{
		getDelegate().setProcessedPanel((BasePanel) aWidget);
	}
}
