package com.brataza.service.bm.ordering.de;

import com.brataza.service.bm.ordering.IOrderCancelService;
import com.brataza.service.bm.orders.de.IOrderDE;

/**
 * Interface for {@link IOrderCancelService}
 * <p>This class acts as entrance to the realtime order cancel routines<br>
 * To create such a draft, an {@link IOrderDE} is required to be used in {@link IOrderCancelDraftFactoryDE}.<br>
 *
 * @param <T> type of the underlying order
 */
public interface IOrderCancelServiceDE<T extends IOrderDE> extends IOrderCancelService<IOrderCancelDraftDE> {
	
	/**
	 * Returns the draft factory - generic
	 */
	public IOrderCancelDraftFactoryDE<T> getOrderCancelDraftFac();
}
