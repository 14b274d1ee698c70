/*
 * Change service that supplies the PRO change draft factory. The factory is created on the first
 * request and then kept in a static field, so every instance of this class shares it.
 */
package com.brataza.impl.bm.ordering.de.pro;

import com.brataza.impl.bm.ordering.de.OrderChangeServiceImplDE;
import com.brataza.service.bm.ordering.de.pro.IOrderChangeDraftFactoryDEPRO;
import com.brataza.service.bm.ordering.de.pro.IOrderChangeServiceDEPRO;
import com.brataza.service.bm.orders.de.pro.IOrderDEPRO;

public class OrderChangeServiceImplDEPRO extends OrderChangeServiceImplDE<IOrderDEPRO> implements
		IOrderChangeServiceDEPRO
{
	static OrderChangeDraftFacImplDEPRO changeDraftFac;

	@Override
	public IOrderChangeDraftFactoryDEPRO getOrderChangeDraftFac()
	{
		if (changeDraftFac == null)
		{
			changeDraftFac = new OrderChangeDraftFacImplDEPRO();
		}
		return changeDraftFac;
	}
}
