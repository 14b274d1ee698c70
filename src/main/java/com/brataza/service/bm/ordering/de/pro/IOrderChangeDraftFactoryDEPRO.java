package com.brataza.service.bm.ordering.de.pro;

import com.brataza.service.bm.ordering.IOrderChangeParameters;
import com.brataza.service.bm.ordering.de.IOrderChangeDraftFactoryDE;
import com.brataza.service.bm.ordering.exceptions.OrderCannotBeChangedException;
import com.brataza.service.bm.orders.de.pro.IOrderDEPRO;

/**
 * Both overloads take an IOrderDEPRO and return an IOrderChangeDraftDEPRO. When the order may not
 * be changed, they throw OrderCannotBeChangedException rather than return a draft.
 */
public interface IOrderChangeDraftFactoryDEPRO extends
		IOrderChangeDraftFactoryDE<IOrderDEPRO> {

	/**
	 * Gets an order change draft.
	 * 
	 * @param bmOrder
	 *            order to change
	 * @return the order change draft
	 * @throws OrderCannotBeChangedException
	 *             if this order is not allowed to be changed
	 */
	IOrderChangeDraftDEPRO getOrderChangeDraft(IOrderDEPRO bmOrder)
			throws OrderCannotBeChangedException;

	/**
	 * Gets an order change draft.
	 * 
	 * @param bmOrder
	 *            order to change
	 * @param parameters
	 *            parameters
	 * @return the order change draft
	 * @throws OrderCannotBeChangedException
	 *             if this order is not allowed to be changed
	 */
	IOrderChangeDraftDEPRO getOrderChangeDraft(IOrderDEPRO bmOrder,
			IOrderChangeParameters parameters)
			throws OrderCannotBeChangedException;

}
