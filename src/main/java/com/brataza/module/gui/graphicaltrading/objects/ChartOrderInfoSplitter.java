package com.brataza.module.gui.graphicaltrading.objects;

import com.brataza.infra.listprovider.IFilter;
import com.brataza.infra.listprovider.IObservableReference;
import com.brataza.service.bm.orders.IOrder;

/**
 * Defines rules to create collections of order entries associated with container objects.
 * 
 * 
 */
public abstract class ChartOrderInfoSplitter {

	/**
	 * Creates an observable collection of the orders for the specified container.
	 * 
	 * @param container
	 *            - instrument container object.
	 * @param listener
	 *            - filter for the orders of the instrument.
	 * @return observable reference to the orders.
	 */
	public abstract IObservableReference<IOrder> subscribeForOrders(ChartInstrumentContainer container, IFilter<IOrder> listener);
}
