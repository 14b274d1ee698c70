/*
 * Stores the callable, callback and filter of one list call and returns them as given. Its cancel
 * throws, so a subclass that needs cancellation must override it, as CumulatingCallback does for
 * its combined reference.
 */
package com.brataza.infra.listprovider.helper;

import com.brataza.infra.listprovider.ICallable;
import com.brataza.infra.listprovider.IFilter;
import com.brataza.infra.listprovider.IListCallableReference;
import com.brataza.infra.listprovider.IListCallback;

public class SimpleListCallableReference<T> implements IListCallableReference<T>
{
    ICallable      callable;
    IListCallback<T>   callback;
    IFilter<? extends T>  filter;

    /**
     * The filter may be for a subtype of T, matching IReference.getFilter.
     */
    public SimpleListCallableReference(ICallable __callable, IListCallback<T> __callback, IFilter<? extends T> __filter) {
        callable = __callable;
        callback = __callback;
        filter = __filter;
    }

    public void cancel()
    {
        // Calling cancel on a plain instance throws this RuntimeException, with the reference's
        // own text in the message.
        throw new RuntimeException("ERROR: canceling of "+this+" is not implemented. ");
    }

    public ICallable getCallable()
    {
        return callable;
    }

    public IListCallback<T> getCallback()
    {
        return callback;
    }

    public IFilter<? extends T> getFilter()
    {
        return filter;
    }
    
}
