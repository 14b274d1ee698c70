/*
 * An IEvent sent to an observer, tied to the reference of its attachment.
 */
package com.brataza.infra.listprovider;

public interface IUpdateEvent<T> extends IEvent<T>
{
    public IObservableReference<T> getReference();
}
