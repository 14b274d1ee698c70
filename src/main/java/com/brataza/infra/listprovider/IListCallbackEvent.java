/*
 * A callback event that names the IListCallableReference of the call it answers.
 */
package com.brataza.infra.listprovider;

import com.brataza.infra.provider.ICallbackEvent;

public interface IListCallbackEvent<T> extends ICallbackEvent<T>
{
    public IListCallableReference<T> getReference();
}
