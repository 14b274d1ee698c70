/*
 * Holds the observable, observer and filter that together make up one tick subscription, and hands
 * them back through the reference getters. The class is abstract, so a subclass must supply
 * anything else the reference interfaces ask for.
 */
package com.brataza.infra.provider.helper;

import com.brataza.infra.listprovider.IFilter;
import com.brataza.infra.provider.IMetaObservable;
import com.brataza.infra.provider.ITickObservableReference;
import com.brataza.infra.provider.ITickObserver;

public abstract class BaseTickObservableReferenceImpl<T> 
implements ITickObservableReference<T> 
{

    /**
     * Protected so that subclasses can read the subscription parts directly.
     */
    protected IMetaObservable observable;
    protected ITickObserver<T> observer;
    protected IFilter<? extends T> filter;
    
    public BaseTickObservableReferenceImpl(
            IMetaObservable observable,
            ITickObserver<T> observer,
            IFilter<? extends T> filter
            )
    {
        super();
        this.observable = observable;
        this.observer = observer;
        this.filter = filter;
    }

    @Override
    public IFilter<? extends T> getFilter()
    {
        return filter;
    }
    @Override
    public IMetaObservable getObservable()
    {
        return observable;
    }

    @Override
    public ITickObserver<T> getObserver()
    {
        return observer;
    }
    


}
