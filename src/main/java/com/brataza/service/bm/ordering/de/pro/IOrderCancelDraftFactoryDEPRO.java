package com.brataza.service.bm.ordering.de.pro;

import com.brataza.service.bm.ordering.IOrderCancelParameters;
import com.brataza.service.bm.ordering.de.IOrderCancelDraftFactoryDE;
import com.brataza.service.bm.ordering.exceptions.OrderCannotBeCanceledException;
import com.brataza.service.bm.orders.de.pro.IOrderDEPRO;

/**
 * Both overloads take an IOrderDEPRO and return an IOrderCancelDraftDEPRO. When the order may not
 * be canceled, they throw OrderCannotBeCanceledException rather than return a draft, so callers
 * must handle that case.
 */
public interface IOrderCancelDraftFactoryDEPRO
		extends IOrderCancelDraftFactoryDE<IOrderDEPRO> {

	/**
	 * Gets an order cancel draft.
	 * 
	 * @param bmOrder
	 *            order to cancel
	 * @return the order cancel draft
	 * @throws OrderCannotBeCanceledException
	 *             if this order is not allowed to be canceled
	 */
	IOrderCancelDraftDEPRO getOrderCancelDraft(IOrderDEPRO bmOrder)
			throws OrderCannotBeCanceledException;

	/**
	 * Gets an order cancel draft.
	 * 
	 * @param bmOrder
	 *            order to cancel
	 * @param parameters
	 *            parameters
	 * @return the order cancel draft
	 * @throws OrderCannotBeCanceledException
	 *             if this order is not allowed to be canceled
	 */
	IOrderCancelDraftDEPRO getOrderCancelDraft(IOrderDEPRO bmOrder,
			IOrderCancelParameters parameters)
			throws OrderCannotBeCanceledException;

}
