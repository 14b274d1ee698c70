package com.brataza.infra.provider;

import com.brataza.infra.listprovider.IDetachableReference;
import com.brataza.infra.listprovider.IReference;

/**
 * eine Referenz auf den ITickObservable
 */
public interface ITickObservableReference<T>
extends IReference<T>, IDetachableReference
{
    /**
     * provides access to the observable
     */
    public IMetaObservable getObservable();

    /**
     * The observer that was attached through this reference, so it can be matched when detaching.
     */
    public ITickObserver<T> getObserver();

}
