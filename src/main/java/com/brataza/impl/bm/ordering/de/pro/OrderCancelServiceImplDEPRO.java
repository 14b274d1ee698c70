/*
 * Cancel service that supplies the PRO cancel draft factory. The factory is created on the first
 * request and then kept in a static field, so every instance of this class shares it.
 */
package com.brataza.impl.bm.ordering.de.pro;

import com.brataza.impl.bm.ordering.de.OrderCancelServiceImplDE;
import com.brataza.service.bm.ordering.de.pro.IOrderCancelDraftFactoryDEPRO;
import com.brataza.service.bm.ordering.de.pro.IOrderCancelServiceDEPRO;
import com.brataza.service.bm.orders.de.pro.IOrderDEPRO;

public class OrderCancelServiceImplDEPRO extends OrderCancelServiceImplDE<IOrderDEPRO> implements
		IOrderCancelServiceDEPRO
{

	static OrderCancelDraftFacImplDEPRO cancelDraftFac;

	@Override
	public IOrderCancelDraftFactoryDEPRO getOrderCancelDraftFac()
	{
		if (cancelDraftFac == null)
		{
			cancelDraftFac = new OrderCancelDraftFacImplDEPRO();
		}
		return cancelDraftFac;
	}

}
