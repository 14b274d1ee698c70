package com.brataza.service.bm.ordering.de;

import com.brataza.service.bm.ordering.IOrderCancelDraftFactory;
import com.brataza.service.bm.ordering.IOrderCancelParameters;
import com.brataza.service.bm.ordering.exceptions.OrderCannotBeCanceledException;
import com.brataza.service.bm.orders.de.IOrderDE;

/**
 * Interface for IOrderCancelDraftFactory
 * <p>Factory for {@link IOrderCancelDraftDE} to use in the cancel order process<br> 
 * 
 * @see IOrderCancelDraftDE
 *
 * @param <T> type of the underlying order
 */
public interface IOrderCancelDraftFactoryDE<T extends IOrderDE> extends IOrderCancelDraftFactory<T> {

	/**
	 * Prepares an {@link IOrderCancelDraftDE} instance to be used for a cancel order call<br>
	 * (For details see {@link #getOrderCancelDraft(IOrderDE, IOrderCancelParameters)} and {@link IOrderCancelParameters})
	 * 
	 * @param orderDE Order to be used
	 * @return Draft to be used for a cancel order
	 *  
	 * @throws OrderCannotBeCanceledException if the order cannot be canceled
	 */
	IOrderCancelDraftDE getOrderCancelDraft(T orderDE) throws OrderCannotBeCanceledException;

	/**
	 * Prepares an {@link IOrderCancelDraftDE} instance to be used for a cancel order call
	 * 
	 * @param orderDE Order to be used
	 * @param orderCancelParametersDE Special parameters to process with this Draft
	 * @return Draft to be used for a cancel order
	 *  
	 * @throws OrderCannotBeCanceledException if the order cannot be canceled
	 */
	IOrderCancelDraftDE getOrderCancelDraft(T orderDE, IOrderCancelParameters orderCancelParametersDE) throws OrderCannotBeCanceledException;
}
