/*
 * Work that produces a T, with a callback for the result and a cancel hook.
 */
package com.brataza.infra.concurrent;

public interface IProcessable<T>
{
    public T process();

    public IProcessCallback<T> getExecutionCallback();

    public boolean cancel( Object __object );

}
