package com.brataza.infra.provider;

import com.brataza.infra.listprovider.IEvent;

/**
 * Event handed to an ICallback, carrying the reference of the call behind it.
 */
public interface ICallbackEvent<T> extends IEvent<T>
{
    /** The reference that can be used to cancel the call */
    public ICallableReference<T> getReference();
}
