/*
 * Pairs a callable with the callback that should receive its result, storing both as given in the
 * constructor and returning them unchanged.
 */
package com.brataza.infra.provider.helper;

import com.brataza.infra.listprovider.ICallable;
import com.brataza.infra.provider.ICallableReference;
import com.brataza.infra.provider.ICallback;
import com.brataza.infra.provider.ICallbackEvent;

public class SimpleCallableReference<T> implements ICallableReference<T> 
{

    ICallable callable;
    /**
     * Typed with ICallbackEvent<T> exactly; getCallback can still return it because it fits the
     * interface's wildcard return type.
     */
    ICallback<T, ICallbackEvent<T>> callback;
    
    public SimpleCallableReference(ICallable callable, ICallback<T,ICallbackEvent<T>> callback)
    {
        this.callable = callable;
        this.callback = callback;
    }
    
    @Override
    public void cancel()
    {
        throw new RuntimeException("ERROR: canceling of " + this + " is not implemented. ");
    }

    @Override
    public ICallable getCallable()
    {
        return callable;
    }

    @Override
    public ICallback<T, ICallbackEvent<T>> getCallback()
    {
        return callback;
    }

}
