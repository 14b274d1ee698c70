/*
 * Binds the generic cancel service to IOrderDEPRO orders.
 */
package com.brataza.service.bm.ordering.de.pro;

import com.brataza.service.bm.ordering.de.IOrderCancelServiceDE;
import com.brataza.service.bm.orders.de.pro.IOrderDEPRO;

public interface IOrderCancelServiceDEPRO extends IOrderCancelServiceDE<IOrderDEPRO> {

	/**
	 * Returns the factory whose getOrderCancelDraft methods give IOrderCancelDraftDEPRO drafts for
	 * IOrderDEPRO orders.
	 */
	IOrderCancelDraftFactoryDEPRO getOrderCancelDraftFac();

}
