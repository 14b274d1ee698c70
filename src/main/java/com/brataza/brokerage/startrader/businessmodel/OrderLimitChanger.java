package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.util.ClassifiedException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Order Limit tool
 */
public class OrderLimitChanger
{
	/**
	 * Changes limit of given orders to the given value. If no order change request may be sent,
	 * the handler updates the order directly.
	 * If the new limit is empty, the ordertimeLimit type is set to "M" (markt), otherwise to "L".
	 *
	 * @param orders			List of orders
	 * @param newLimitValue		Every order gets this value as limit
	 * @param noRealtimeRequest Handler, if no order change request is sent
	 * @return					New list of changed orders
	 * @throws ClassifiedException including message text
	 */
	public static ArrayList changeOrdersLimit(List orders, ICSValue newLimitValue, BestJoinMarketInterface noRealtimeRequest) throws ClassifiedException
	{
		// Holds only the clones built for change requests; orders updated directly through the
		// handler are not added, so the result can be empty even when orders changed.
		ArrayList modifiedOrders = new ArrayList();

		for (Iterator itOrders = orders.iterator(); itOrders.hasNext();)
		{
			BaseOrder order = OrderAction.getBaseOrder(itOrders.next());
			// Change the order just if it is worth
			// it
			// Set ordertimeLimit type to "M" (Markt) if it has no limit
			String ordertimeLimitBezart = (newLimitValue!=null && !newLimitValue.isNull() && !newLimitValue.getSystemValue().equals("") ? "L":"M");

			// A null limit leaves every order untouched. An order whose limit already equals the
			// new value is skipped and never reaches the list or the handler.
			if (newLimitValue != null && newLimitValue.equals(order.get(384)) == false)
			{
				// Try to send order change request
				if (noRealtimeRequest.sendOrderChangeRequest())
				{
					// The original order stays unchanged; only the clone carries the new limit and
					// type for the caller to send.
					BaseOrder orderClone = order.cloneOrder();
					orderClone.set(384, newLimitValue);
					orderClone.setValue(383, ordertimeLimitBezart);
					modifiedOrders.add(orderClone);
				}
				else
				{
					// Request is not sent ->
					// Only update limit and ordertimeLimit type in order
					order.setValue(383, ordertimeLimitBezart);
					// The type is written to the order before the handler gets it, so the handler
					// sees both changes together.
					noRealtimeRequest.updateOrder(order, newLimitValue);
				}
			}
		}
		return modifiedOrders;
	}
}
