/*
 * Creates a change draft for a PRO order. It makes a new OrderChangeDraftDEPRO and has the order
 * converter, found through OSGi services, copy the order's data into the draft with copyAll.
 */
package com.brataza.impl.bm.ordering.de.pro;

import com.brataza.impl.bm.ordering.de.OrderChangeDraftFacImplDE;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IOrderChangeParameters;
import com.brataza.service.bm.ordering.de.pro.IOrderChangeDraftDEPRO;
import com.brataza.service.bm.ordering.de.pro.IOrderChangeDraftFactoryDEPRO;
import com.brataza.service.bm.ordering.exceptions.OrderCannotBeChangedException;
import com.brataza.service.bm.orders.de.pro.IOrderDEPRO;
import com.brataza.service.legacy.orderconverter.IOrderConverter;

public class OrderChangeDraftFacImplDEPRO extends OrderChangeDraftFacImplDE<IOrderDEPRO> implements
		IOrderChangeDraftFactoryDEPRO
{

	@Override
	public IOrderChangeDraftDEPRO getOrderChangeDraft(IOrderDEPRO order) throws OrderCannotBeChangedException
	{
		// Delegates with null parameters. Both versions give the same kind of draft.
		return getOrderChangeDraft(order, null);
	}

	@Override
	public IOrderChangeDraftDEPRO getOrderChangeDraft(IOrderDEPRO order, IOrderChangeParameters params)
			throws OrderCannotBeChangedException
	{
		// A new draft is made on each call. Its change parameters come from OrderChangeDraftDEPRO
		// itself, not from the params argument.
		OrderChangeDraftDEPRO changeDraftDEPRO = new OrderChangeDraftDEPRO();
		IOrderConverter orderConverter = OSGiServices.get(IOrderConverter.class);
		orderConverter.copyAll(order, changeDraftDEPRO);

		return changeDraftDEPRO;
	}

}
