package com.brataza.service.rm.orders;

import com.brataza.service.bm.orders.IOrder;

/**
 * Converter Interface to return the String for the Order Tooltip representation
 */
public interface IOrderTooltipConverter {

	/**
	 * Each implementation defines the HTML produced for a given order.
	 */
	String getHTMLDescription(IOrder order);
	
}
