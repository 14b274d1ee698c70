/*
 * Observer variant that receives update events which also carry a master type.
 */
package com.brataza.infra.listprovider;

public interface IListObserverWithMaster<T>
{
    public void update( IUpdateEventWithMaster<T> __event );
}
