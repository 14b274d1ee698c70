package com.brataza.infra.provider;

import com.brataza.infra.listprovider.ICallable;

/**
 * eine Referenz auf den Kanal des zu erbringenden Service,
 *  also des ICallables + den Callback ins Clientsystem (der IICallback)
 */
public interface ICallableReference<T> 
{
    /**
     * Pairs the callable with the callback that gets its result.
     */
    public ICallable getCallable();
    
    public ICallback<T, ? extends ICallbackEvent<T>> getCallback();
    
    /**
     * Cancels the call this reference stands for.
     */
    public void cancel();
}
