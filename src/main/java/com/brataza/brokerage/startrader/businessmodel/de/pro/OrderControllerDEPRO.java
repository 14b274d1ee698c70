/*
 * Adds four activation-state predicates for an order to the German order controller. The
 * implementation answers them from the order's state and cancel reason values.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;

public interface OrderControllerDEPRO extends OrderControllerDE {
	/**
	 * Activateable means cancelled with the deactivated reason. Deactivatable means open or
	 * partially executed.
	 */
	boolean isActivateable(BaseOrder order);
	boolean isDeactivatable(BaseOrder order);
	boolean isInactive(BaseOrder order);
	boolean isActive(BaseOrder order);
}
