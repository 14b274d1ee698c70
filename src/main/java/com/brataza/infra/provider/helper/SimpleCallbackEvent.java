/*
 * Wraps a list of entries and the callable reference they came from, returning both as stored and
 * reporting no errors.
 */
package com.brataza.infra.provider.helper;

import com.brataza.infra.listprovider.IError;
import com.brataza.infra.listprovider.IEventEntry;
import com.brataza.infra.provider.ICallableReference;
import com.brataza.infra.provider.ICallbackEvent;

import java.util.List;

public class SimpleCallbackEvent<T>
implements ICallbackEvent<T>
{

    List<IEventEntry<T>> entries;
    private ICallableReference<T> ref;

    public SimpleCallbackEvent(List<IEventEntry<T>> entries, ICallableReference<T> ref)
    {
        this.entries = entries;
        this.ref = ref;
    }

    @Override
    public ICallableReference<T> getReference()
    {
        return ref;
    }


    @Override
    public List<IEventEntry<T>> getEntries()
    {
        return entries;
    }

    @Override
    public List<? extends IError> getErrors()
    {
        return null;
    }

    @Override
    public boolean hasErrors()
    {
        // Checks for null before size, so a null list counts as no errors; since getErrors here
        // returns null, this yields false unless a subclass overrides getErrors.
        return getErrors() != null && getErrors().size() != 0;
    }

}
