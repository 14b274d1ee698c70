/*
 * Binds the generic change service to IOrderDEPRO orders.
 */
package com.brataza.service.bm.ordering.de.pro;

import com.brataza.service.bm.ordering.de.IOrderChangeServiceDE;
import com.brataza.service.bm.orders.de.pro.IOrderDEPRO;

public interface IOrderChangeServiceDEPRO extends IOrderChangeServiceDE<IOrderDEPRO> {

	/**
	 * Returns the factory whose getOrderChangeDraft methods give IOrderChangeDraftDEPRO drafts for
	 * IOrderDEPRO orders.
	 */
	IOrderChangeDraftFactoryDEPRO getOrderChangeDraftFac();

}
