/*
 * Lets an IListObserver attach with a depot number filter and a dynamic filter; the returned
 * reference identifies that attachment and can detach it.
 */
package com.brataza.infra.listprovider;

import com.brataza.infra.provider.IMetaObservable;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;

public interface IDiffingListObservable<T> extends IMetaObservable
{
    public IObservableReference<T> attach( IListObserver<T> __l, ICSDepotNo __depotNoFilter, IFilter<T> __dynamicFilter );
}
