package com.brataza.impl.bm.orderinfo;

import com.brataza.infra.listprovider.ICallable;
import com.brataza.infra.listprovider.IEvent;
import com.brataza.infra.listprovider.IFilter;
import com.brataza.infra.listprovider.IListCallableReference;
import com.brataza.infra.listprovider.IListCallback;
import com.brataza.infra.provider.ICallableReference;
import com.brataza.infra.provider.ICallback;
import com.brataza.infra.provider.ICallbackEvent;
import com.brataza.infra.provider.IMetaObservable;
import com.brataza.service.bm.account.IDepot;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;

/**
 * Convenience interface for the module containing the orders and orderInfo component.
 */
public interface ISimpleOrderInfoService<T extends IOrder> extends IMetaObservable, ICallable {
    /**
     * Request details for an order.
     * 
     * @param callback
     *            receives the order details
     * @param orderNo
     *            number of the requested order
     * @return the callable reference of the request
     */
    public abstract ICallableReference<T> callDetails(ICallback<T, ICallbackEvent<T>> callback, ICSOrderNumber orderNo);

    /**
     * Get order from order info cache.
     * 
     * @param orderNo
     *            number of the requested order
     * @return the order for the given number
     */
    public abstract T getOrder(ICSOrderNumber orderNo);


    /**
     * Get the depot object.
     * 
     * @return the depot object
     */
    public abstract IDepot getDepot();

    
    /**
     * Call for observable list service.
     * @param lstObserver callback receiving the list.
     * @param filter filter applied to the list.
     * @return callable with list observable.
     */
    public abstract IListCallableReference<T> call(IListCallback<T> lstObserver, IFilter<T> filter);

    /**
     * Get the entries matching the given filter.
     */
    public abstract IEvent<T> getEntries(IFilter<T> filter, boolean removeIrrelevant);

    /**
     * Overload of getEntries that takes no filter argument.
     */
    public IEvent<T> getEntries(boolean removeIrrelevant);
}
