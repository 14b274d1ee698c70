/*
 * Cancels an order through the BusinessModel, then stores a copy of it as a new predefined order.
 * The copy is taken after cancelOrder returns and has field 119 set to an empty string. It is then
 * converted into a draft by the client-core converter and added through the predefined-orders
 * service. The returned localized message names field 13 of the cancelled order.
 */
package com.brataza.brokerage.startrader.businessmodel.jobs;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.gui.actions.IOrderConverterInClientCore;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.bm.ordering.IPredefinedOrdersService;
import com.brataza.util.ClassifiedException;

public class OrderCancelAndPredefineJob extends AbstractJob
{

	
	public String executeJob(Object parameter) throws ClassifiedException
	{
		// The cast requires getBaseOrder to yield an Order; any other BaseOrder throws a
		// ClassCastException.
		Order orderToCancel = (Order) OrderAction.getBaseOrder(parameter);

		// If cancelOrder throws, nothing is predefined, because the copy and the save come after
		// it.
		BusinessModel.getInstance().cancelOrder(orderToCancel);

		// erzeugt Kopie
		Order orderToPredefine = (Order) orderToCancel.cloneOrder();
		orderToPredefine.setValue(119, "");
		
		final IOrderConverterInClientCore orderConverterInClientCore = OSGiServices
				.get(IOrderConverterInClientCore.class);
		IPredefinedOrderDraft draft = orderConverterInClientCore
				.convertToPredefinedOrderDraft(orderToPredefine);
		final IPredefinedOrdersService predefinedOrdersService = OSGiServices
				.get(IPredefinedOrdersService.class);
		predefinedOrdersService.addPredefinedOrder(draft);

		return BusinessModel.getInstance().getLocalizedString("OrderCancelAndPredefineSuccess", new Object[] {
				orderToCancel.getLocalizedValue(13) });
	}

}
