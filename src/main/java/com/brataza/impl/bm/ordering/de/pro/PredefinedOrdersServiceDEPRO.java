/*
 * PRO predefined-orders service that passes addPredefinedOrder straight to the inherited
 * implementation. Its behaviour and any OrderException it throws are the same as the base
 * service's.
 */
package com.brataza.impl.bm.ordering.de.pro;

import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.impl.bm.ordering.de.PredefinedOrdersServiceDE;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;

public class PredefinedOrdersServiceDEPRO extends PredefinedOrdersServiceDE
{

	@Override
	public void addPredefinedOrder(IPredefinedOrderDraft orderDraft) throws OrderException
	{
		super.addPredefinedOrder(orderDraft);
	}

}
