/*
 * Receives tick events for a subscription registered with an observable.
 */
package com.brataza.infra.provider;

public interface ITickObserver<T>
{

    public void update(ITickEvent<T> e);

}
