/*
 * Attaches an observer that gets master-typed update events; only a dynamic filter is taken here,
 * with no depot filter.
 */
package com.brataza.infra.listprovider;

import com.brataza.infra.provider.IMetaObservable;

public interface IRefreshingListObservable<T> extends IMetaObservable
{
    public IObservableReference<T> attach( IListObserverWithMaster<T> __l, IFilter<T> __dynamicFilter );
}
