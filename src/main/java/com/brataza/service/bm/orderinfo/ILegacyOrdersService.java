/*
 * Declares two overloads that look up a BaseOrder, one by order number and one by an order's
 * attributes.
 */
package com.brataza.service.bm.orderinfo;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.service.bm.orders.IOrderAttributes;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;

public interface ILegacyOrdersService
{
	BaseOrder getOrder(ICSOrderNumber cscsOrderNumber);

	BaseOrder getOrder(IOrderAttributes order);
}
