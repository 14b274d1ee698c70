/*
 * Cancels the order resolved from the parameter through the BusinessModel and returns a localized
 * OrderCancelSuccess message naming its field 13. An exception from cancelOrder propagates, and
 * then no message is built.
 */
package com.brataza.brokerage.startrader.businessmodel.jobs;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.util.ClassifiedException;

public class OrderCancelJob extends AbstractJob
{
	public String executeJob(Object parameter) throws ClassifiedException
	{
		BaseOrder orderToCancel = OrderAction.getBaseOrder(parameter);
		BusinessModel.getInstance().cancelOrder(orderToCancel);
		
		return BusinessModel.getInstance().getLocalizedString("OrderCancelSuccess", new Object[] {
			orderToCancel.getLocalizedValue(13) });
	}

}
