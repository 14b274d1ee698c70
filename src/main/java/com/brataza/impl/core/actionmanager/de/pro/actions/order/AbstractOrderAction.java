/*
 * Adapts an existing Swing OrderAction to the IOrderAction interface by wrapping a delegate that
 * each subclass supplies through createDelegate. The constructor builds the delegate and copies
 * its icon, name and short description. setOrders converts IOrder objects to BaseOrder through the
 * legacy orders service, hands them to the delegate, and lets the delegate decide whether the
 * action is enabled. actionPerformed runs the optional hook's before check, then the delegate,
 * then the hook's after check.
 */
package com.brataza.impl.core.actionmanager.de.pro.actions.order;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BaseOrderResourceImpl;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.impl.core.actionmanager.de.pro.osgi.Activator;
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

abstract public class AbstractOrderAction extends AbstractAction implements IOrderAction {

	private static final Logger logger = Logger.getLogger(AbstractOrderAction.class);
	private OrderAction delegate;
	private IActionHook actionHook;

	public AbstractOrderAction() {
		super();
		// create delegate via factory
		delegate = createDelegate();

		// set initial values from delegate
		if (delegate != null) {
			putValue(SMALL_ICON, delegate.getValue(SMALL_ICON));
			putValue(NAME, delegate.getValue(NAME));
			putValue(SHORT_DESCRIPTION, delegate.getValue(SHORT_DESCRIPTION));
		}
	}

	protected OrderAction getDelegate() {
		return delegate;
	}

	@Override
	public void setActionHook(IActionHook actionHook) {
		this.actionHook = actionHook;
	}

	@Override
	public IActionHook getActionHook() {
		return actionHook;
	}

	@Override
	public void setOrders(List<IOrder> orders) {
		// Null orders or a null delegate disable the action. Orders the service cannot map are
		// logged and skipped, so three orders with one failure leave two in the resource. With no
		// service, the resource is empty and canPerform decides on that empty list.
		if (orders != null && delegate != null) {
			Vector<BaseOrder> baseOrders = new Vector<BaseOrder>();
			ILegacyOrdersService legacyOrderService = Activator.getLegacyOrderService();
			if (legacyOrderService != null) {
				for (IOrder order : orders) {
					BaseOrder baseOrder = legacyOrderService.getOrder(order);
					if (baseOrder != null) {
						baseOrders.add(baseOrder);
					} else {
						logger.log(1, "Could not map " + IOrder.class.getSimpleName() + " to " + BaseOrder.class.getSimpleName());
					}
				}
			} else {
				logger.log(1, "No legacyOrderService in scope");
			}
			delegate.setOrderResource(new BaseOrderResourceImpl(baseOrders));
			setEnabled(delegate.canPerform(baseOrders));
		} else {
			setEnabled(false);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (actionHook != null) {
			actionHook.checkBeforeActionPerformed(this);
		}

		// perform action using delegate
		getDelegate().actionPerformed(e);

		if (actionHook != null) {
			actionHook.checkAfterActionPerformed(this);
		}
	}

	@Override
	public void setWidget(IWidget widget) {
		// The widget must be a BasePanel, or this cast throws ClassCastException.
		getDelegate().setProcessedPanel((BasePanel) widget);
	}

	// delegate factory
	protected abstract OrderAction createDelegate();

}
