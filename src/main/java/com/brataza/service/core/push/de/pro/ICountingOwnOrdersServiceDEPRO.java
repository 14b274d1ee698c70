/*
 * Service contract for counting own orders by quote key. update takes order update events,
 * getOwnOrderList returns a list of limit and market orders for one quote key, and compute objects
 * are registered with addComputeListener and dropped with removeComputeObject.
 */
package com.brataza.service.core.push.de.pro;

import com.brataza.infra.listprovider.IUpdateEvent;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.orders.de.pro.IOrderDEPRO;

public interface ICountingOwnOrdersServiceDEPRO {
	public boolean isEmptyOrders();

	public boolean hasOrdersForQuoteKey(IQuoteKey qk);

	public ICountingOwnOrderListDEPRO getOwnOrderList(IQuoteKey qk, String informationToGet);

	public void addComputeListener(IComputeCountingOwnOrdersDEPRO compute);

	public void removeComputeObject(IComputeCountingOwnOrdersDEPRO compute);

	public void update(IUpdateEvent<IOrderDEPRO> updateEvent);

	public IOrderInfoService getIOrderInfoService();

}
