/*
 * Starts a list request filtered by depot number and a dynamic filter; the callback receives
 * results tied to the returned reference.
 */
package com.brataza.infra.listprovider;

import com.brataza.service.clientcore.csvalues.ICSDepotNo;

public interface IAsyncListCallable<T> extends ICallable
{
    public IListCallableReference<T> call( IListCallback<T> __callback, ICSDepotNo __depotNoFilter, IFilter<T> __dynamicFilter );

}
