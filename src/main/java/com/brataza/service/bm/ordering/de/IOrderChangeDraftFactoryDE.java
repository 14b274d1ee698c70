package com.brataza.service.bm.ordering.de;

import com.brataza.service.bm.ordering.IOrderChangeDraftFactory;
import com.brataza.service.bm.ordering.IOrderChangeParameters;
import com.brataza.service.bm.ordering.exceptions.OrderCannotBeChangedException;
import com.brataza.service.bm.orders.de.IOrderDE;

/**
 * 
 * Interface for {@link IOrderChangeDraftFactory} with adapation for DE BM<br>
 * For the general definition of this API process, please refer to {@link IOrderChangeDraftFactory}<br>
 * 
 * @see IOrderChangeServiceDE
 * @see IOrderChangeDraftDE
 *
 * @param <T> type of the underlying order
 */
public interface IOrderChangeDraftFactoryDE<T extends IOrderDE> extends IOrderChangeDraftFactory<T> {
		
	/**
	 * Prepares an {@link IOrderChangeDraftDE} instance to be used for a change order call<br>
	 * (For details see also {@link #getOrderChangeDraft(IOrderDE, IOrderChangeParameters)})
	 * 
	 * @param orderDE Order to be used
	 * 
	 * @return draft for order change
	 * @throws OrderCannotBeChangedException Indicates, that the order cannot be changed
	 */
	public IOrderChangeDraftDE getOrderChangeDraft(T orderDE) throws OrderCannotBeChangedException;
	
	/**
	 * Prepares an {@link IOrderChangeDraftDE} instance to be used for a change order call with special values for {@link IOrderChangeParameters}
	 *
	 * @param orderDE Order to be used
	 * @param orderChangeParameters Special parameters to process with this Draft
	 * 
	 * @return draft for order change
	 * @throws OrderCannotBeChangedException Indicates, that the order cannot be changed
	 */
	public IOrderChangeDraftDE getOrderChangeDraft(T orderDE, IOrderChangeParameters orderChangeParameters) throws OrderCannotBeChangedException;
	
}
