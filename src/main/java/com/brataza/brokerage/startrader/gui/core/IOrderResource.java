/*
 * Narrows the generic order resource to IOrder elements without adding members.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.service.bm.orders.IOrder;

public interface IOrderResource extends OrderResource<IOrder> {

}
