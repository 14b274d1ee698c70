/*
 * Observer that is notified with IUpdateEvent objects once attached to a list observable.
 */
package com.brataza.infra.listprovider;

public interface IListObserver<T>
{
    public void update(IUpdateEvent<T> __event);
}
