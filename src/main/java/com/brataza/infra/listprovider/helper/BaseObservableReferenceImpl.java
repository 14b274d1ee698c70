/*
 * Stores the observable, observer and filter of one attachment and returns them unchanged, so an
 * observable can match a detach request to the right attachment; detach itself is left to
 * subclasses.
 */
package com.brataza.infra.listprovider.helper;

import com.brataza.infra.listprovider.IFilter;
import com.brataza.infra.listprovider.IListObserver;
import com.brataza.infra.listprovider.IObservableReference;
import com.brataza.infra.provider.IMetaObservable;

/***
 * 
 * Simply stores all ingredients of an Observer to the Observable to de-/attach the right reference.
 * 
 *
 */
abstract public class BaseObservableReferenceImpl<T> implements IObservableReference<T>
{
    /**
     * Typed as IMetaObservable, so it can hold both the diffing and the refreshing observables.
     */
    protected IMetaObservable observable;
    protected IListObserver<T>      observer;
    /**
     * The filter may be for a subtype of T, matching IReference.getFilter.
     */
    protected IFilter<? extends T>  filter;

    public BaseObservableReferenceImpl( IMetaObservable __observable, IListObserver<T> __observer, IFilter<? extends T> __filter ) {
        observable = __observable;
        observer = __observer;
        filter = __filter;
    }

    public IMetaObservable getObservable()
    {
        return observable;
    }

    public IListObserver<T> getObserver()
    {
        return observer;
    }
    
    public IFilter<? extends T>  getFilter(){
        return filter;
    }
}
