/*
 * Holds an event's entries in a list and reports no errors unless a subclass overrides getErrors.
 * Entries are built by wrapping each item of a collection with one shared sub type and visibility,
 * or taken from another event or from a given list as is.
 */
package com.brataza.infra.listprovider.helper;

import com.brataza.infra.listprovider.IError;
import com.brataza.infra.listprovider.IEvent;
import com.brataza.infra.listprovider.IEventEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BaseEventImpl<T> implements IEvent<T>
{
    List<IEventEntry<T>> entries;

    /**
     * Subclasses may override this to choose the list type; it runs inside the constructor, before
     * any subclass fields are set.
     */
    protected List<IEventEntry<T>> createList(){
        return new ArrayList<IEventEntry<T>>();  
    };
    
    public BaseEventImpl( Collection<T> __c, IEventEntry.SubType singleSubType, IEventEntry.Visibility __vi ) {
        entries = createList();
        
        // Each item becomes one entry with the same sub type and visibility, so an empty
        // collection gives an empty list.
        for ( T t : __c ) {
            entries.add( new SimpleEventEntry( t, singleSubType, __vi ) );
        }
    }

    public BaseEventImpl( Collection<T> __c ) {
        // Plain collections become visible entries with sub type NONE.
        this( __c, IEventEntry.SubType.NONE, IEventEntry.Visibility.VISIBLE );
    }

    public BaseEventImpl( IEvent<T> __baseEvent ) {
        // This resolves to the list constructor, so the other event's entry list is shared rather
        // than copied.
        this( __baseEvent.getEntries() );
    }

    public BaseEventImpl( List<IEventEntry<T>> eventEntries ) {
        entries = eventEntries;
    }

    public List<? extends IError> getErrors()
    {
        // Null here means no errors; subclasses override this to report some.
        return null;
    }

    public boolean hasErrors()
    {
        // A null list and an empty list both count as no errors.
        return getErrors() != null && getErrors().size() != 0;
    }

    public List<IEventEntry<T>> getEntries()
    {
        return entries;
    }

}
