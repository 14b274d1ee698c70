package com.brataza.service.bm.ordering.de;

import com.brataza.service.bm.ordering.IOrderChangeService;
import com.brataza.service.bm.orders.de.IOrderDE;

/**
 * Interface for {@link IOrderChangeService}
 * <p>
 * This is the entrance point for a change order process<br>
 * For the draft factory, see {@link IOrderChangeDraftFactoryDE} and {@link IOrderChangeDraftDE} 
 * 
 * @see IOrderChangeDraftFactoryDE
 * @see IOrderChangeDraftDE
 *
 * @param <T> type of the underlying order
 */
public interface IOrderChangeServiceDE<T extends IOrderDE> extends IOrderChangeService<IOrderChangeDraftDE> {	
	
	/**
	 * Returns the draft factory for this service - generic!
	 */
	IOrderChangeDraftFactoryDE<T> getOrderChangeDraftFac();

}
