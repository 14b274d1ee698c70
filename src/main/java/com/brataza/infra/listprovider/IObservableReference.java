/*
 * Handle for one observer attachment, giving its observable, observer and filter, and able to
 * detach it.
 */
package com.brataza.infra.listprovider;

import com.brataza.infra.provider.IMetaObservable;

public interface IObservableReference<T> extends IReference<T>, IDetachableReference
{
    public IMetaObservable getObservable();

    public IListObserver<T> getObserver();
}
