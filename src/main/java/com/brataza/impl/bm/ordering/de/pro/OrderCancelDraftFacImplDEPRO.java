/*
 * Creates a cancel draft for a PRO order. It makes a new OrderCancelDraftDEPRO and has the order
 * converter, found through OSGi services, copy the order's data into the draft with copyAll.
 */
package com.brataza.impl.bm.ordering.de.pro;

import com.brataza.impl.bm.ordering.de.OrderCancelDraftFacImplDE;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IOrderCancelParameters;
import com.brataza.service.bm.ordering.de.pro.IOrderCancelDraftDEPRO;
import com.brataza.service.bm.ordering.de.pro.IOrderCancelDraftFactoryDEPRO;
import com.brataza.service.bm.ordering.exceptions.OrderCannotBeCanceledException;
import com.brataza.service.bm.orders.de.pro.IOrderDEPRO;
import com.brataza.service.legacy.orderconverter.IOrderConverter;

public class OrderCancelDraftFacImplDEPRO extends OrderCancelDraftFacImplDE<IOrderDEPRO> implements
		IOrderCancelDraftFactoryDEPRO
{

	@Override
	public IOrderCancelDraftDEPRO getOrderCancelDraft(IOrderDEPRO order) throws OrderCannotBeCanceledException
	{
		// Delegates with null parameters. Both versions give the same kind of draft.
		return getOrderCancelDraft(order, null);
	}

	@Override
	public IOrderCancelDraftDEPRO getOrderCancelDraft(IOrderDEPRO order, IOrderCancelParameters params)
			throws OrderCannotBeCanceledException
	{
		// A new draft is made on each call. Its cancel parameters come from OrderCancelDraftDEPRO
		// itself, not from the params argument.
		OrderCancelDraftDEPRO cancelDraftDEPRO = new OrderCancelDraftDEPRO();
		IOrderConverter orderConverter = OSGiServices.get(IOrderConverter.class);
		orderConverter.copyAll(order, cancelDraftDEPRO);

		return cancelDraftDEPRO;
	}

}
