package com.brataza.infra.provider;

import com.brataza.infra.listprovider.IFilter;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;

/**
 * Observerable-Pattern
 * 
 */
public interface ITickerObservable<T>
{

    /**
     * add an observer with a filter
     * 
     * @param o
     *            the observer
     * @param depotNo
     *            the depot number
     * @param filter
     *            the filter, until which ticks should registered
     */
    public ITickObservableReference<T> attachForPushTicks(ITickObserver<T> o, ICSDepotNo depotNo, IFilter<T> filter);

}
