/*
 * Returns list entries directly, filtered by depot and optionally by a dynamic filter; the boolean
 * fresh flag is passed through to the implementation.
 */
package com.brataza.infra.listprovider;

import com.brataza.service.clientcore.csvalues.ICSDepotNo;

public interface ISyncListCallable<T>
{
    public IEvent<T> getEntries( ICSDepotNo __depotNoFilter, IFilter<T> __dynamicFilter, boolean __fresh );

    public IEvent<T> getEntries( ICSDepotNo __depotNoFilter, boolean __fresh );

}
