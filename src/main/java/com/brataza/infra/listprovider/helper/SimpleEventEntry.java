/*
 * Holds a payload with its sub type and visibility, set by the constructor and returned by the
 * getters; BaseEventImpl builds one of these for each collection item.
 */
package com.brataza.infra.listprovider.helper;

import com.brataza.infra.listprovider.IEventEntry;

public class SimpleEventEntry<T> implements IEventEntry<T>
{
    /**
     * The fields are protected and not final, so subclasses can change them.
     */
    protected T payload = null;
    protected IEventEntry.SubType st;
    protected IEventEntry.Visibility vi;
    
    
    
    public SimpleEventEntry( T __payload, SubType __st, Visibility __vi ) {
        super();
        payload = __payload;
        st = __st;
        vi = __vi;
    }

    public T getPayload()
    {
        return payload;
    }

    public SubType getType()
    {
        return st;
    }

    public Visibility getVisibility()
    {
        return vi;
    }
    
}
