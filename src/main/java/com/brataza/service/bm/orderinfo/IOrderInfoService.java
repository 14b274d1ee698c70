/*
 * Declares an order service typed on IOrder that is both a diffing observable list and a sync and
 * async list source, and adds single-order lookup, asynchronous detail calls and depot-wide
 * refreshes.
 */
package com.brataza.service.bm.orderinfo;

import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.infra.listprovider.IAsyncListCallable;
import com.brataza.infra.listprovider.IDiffingListObservable;
import com.brataza.infra.listprovider.ISyncListCallable;
import com.brataza.infra.provider.ICallableReference;
import com.brataza.infra.provider.ICallback;
import com.brataza.infra.provider.ICallbackEvent;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.bm.orders.IOrderAttributes;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.util.ClassifiedException;

import java.util.Observable;

public interface IOrderInfoService<T extends IOrder> extends IDiffingListObservable<T>, IAsyncListCallable<T>, ISyncListCallable<T>
{
    public T provideOrder(IOrderAttributes order, boolean isOldVersion);

    /**
     * Unlike provideOrder, this takes the business-model OrderAttributes and returns nothing.
     */
    public void provideOldWorldOrder(OrderAttributes order, boolean isOldVersion);

    /**
     * Results for the given order number go to the callback, and the returned reference stands for
     * that call.
     */
    public ICallableReference<T> callDetails(ICallback<T, ICallbackEvent<T>> callback, ICSOrderNumber orderNumber);

    public T getOrder(ICSOrderNumber orderNumber);

    /**
     * Callers must handle ClassifiedException when a refresh fails.
     */
    public void updateOrders(ICSDepotNo depotNo, int filterType, CancelTrigger trigger) throws ClassifiedException;

    public Observable getObservable();
}
