/*
 * Carries one page of list entries, handed up to BaseEventImpl, together with the reference to the
 * list provider that produced it and an optional list of errors. The entries go to the superclass;
 * the reference and the errors are kept here and returned unchanged by the getters.
 */
package com.brataza.infra.listprovider.helper;

import com.brataza.infra.listprovider.IError;
import com.brataza.infra.listprovider.IEventEntry;
import com.brataza.infra.listprovider.IListCallableReference;
import com.brataza.infra.listprovider.IListCallbackEvent;

import java.util.List;

/**
 * das Ereignis, das die naechste Seite enthaelt,
 *  hat ausserdem eine Referenz auf die entsprechende ListProvider-Klasse
 *  
 */
public class SimpleListCallbackEvent<T> 
extends BaseEventImpl<T> 
implements IListCallbackEvent<T> 
{

    IListCallableReference<T> ref;
    /**
     * Stays null when the two-argument constructor is used, so getErrors can return null and
     * callers must check for it.
     */
    private List<? extends IError> errors = null;
    
    public SimpleListCallbackEvent(
            List<IEventEntry<T>> eventEntries,
            IListCallableReference<T> ref)
    {
        super(eventEntries);
        this.ref = ref;
    }
    
    public SimpleListCallbackEvent(
            List<IEventEntry<T>> eventEntries, IListCallableReference<T> ref, List<? extends IError> errors)
    {
        super(eventEntries);
        this.ref = ref;
        this.errors = errors;
    }

   
    @Override
    public IListCallableReference<T> getReference()
    {
        return ref;
    }

    
    @Override
    public List<? extends IError> getErrors() 
    {
        return errors;
    }


  
    
}
