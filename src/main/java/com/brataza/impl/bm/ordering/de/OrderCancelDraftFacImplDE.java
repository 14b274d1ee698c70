/*
 * Builds a cancel draft by copying an existing order's data into a new OrderCancelDraftDE through
 * the IOrderConverter service. The single-argument form delegates to the two-argument form with
 * null parameters.
 */
package com.brataza.impl.bm.ordering.de;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IOrderCancelParameters;
import com.brataza.service.bm.ordering.de.IOrderCancelDraftDE;
import com.brataza.service.bm.ordering.de.IOrderCancelDraftFactoryDE;
import com.brataza.service.bm.ordering.exceptions.OrderCannotBeCanceledException;
import com.brataza.service.bm.orders.de.IOrderDE;
import com.brataza.service.legacy.orderconverter.IOrderConverter;

public class OrderCancelDraftFacImplDE<T extends IOrderDE> implements IOrderCancelDraftFactoryDE<T> {
	
	/**
	 * @see com.brataza.service.bm.ordering.de.IOrderCancelDraftFactoryDE#getOrderCancelDraft(com.brataza.service.bm.orders.de.IOrderDE)
	 */
	@Override
	public IOrderCancelDraftDE getOrderCancelDraft(T order) throws OrderCannotBeCanceledException {
		return getOrderCancelDraft(order, null);
	}
	
	/**
	 * @see com.brataza.service.bm.ordering.de.IOrderCancelDraftFactoryDE#getOrderCancelDraft(com.brataza.service.bm.orders.de.IOrderDE,
	 *      com.brataza.service.bm.ordering.IOrderCancelParameters)
	 */
	@Override
	public IOrderCancelDraftDE getOrderCancelDraft(T order, IOrderCancelParameters params) throws OrderCannotBeCanceledException {
		OrderCancelDraftDE orderCancelDraft = new OrderCancelDraftDE();
		// The converter copies the order's data onto the fresh draft before it is returned.
		OSGiServices.get(IOrderConverter.class).copyAll(order, orderCancelDraft);
		
		return orderCancelDraft;
	}
}
