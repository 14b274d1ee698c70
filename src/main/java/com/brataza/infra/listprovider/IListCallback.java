package com.brataza.infra.listprovider;

import com.brataza.infra.provider.ICallback;

/***
 * 
 * Special in: it is planned that an IListCallback is in a 1:n relation to IListReference calls - while 1:1 should not
 * be a logical constraint. This makes clear that when canceling a IListCallback, the IListReference must be used to
 * find precisely the call which must be abort. If it is required that a callback can be canceled at all calls, add a
 * dedicated one-to-one IListCallback instance.
 */
public interface IListCallback<T> extends ICallback<T, IListCallbackEvent<T>>
{
    /**
     * One callback may serve several calls. The event's reference tells which call this result
     * answers, and that reference is needed to cancel exactly that call.
     */
    public void receive( IListCallbackEvent<T> __event );

}
