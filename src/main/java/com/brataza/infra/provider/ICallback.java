package com.brataza.infra.provider;

/**
 * Callback eines IICallable, der ueber das Ergebnis informiert
 */
public interface ICallback<T, C extends ICallbackEvent<T>> 
{
    
    /**
     * Called with the result event. C fixes which event subtype arrives.
     */
    public void receive(C event);

}
