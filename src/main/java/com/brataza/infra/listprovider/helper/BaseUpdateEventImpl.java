/*
 * Adds the observable reference to BaseEventImpl so an observer can tell which attachment an
 * update belongs to. Each constructor mirrors one BaseEventImpl constructor and then stores the
 * reference.
 */
package com.brataza.infra.listprovider.helper;

import com.brataza.infra.listprovider.IEvent;
import com.brataza.infra.listprovider.IEventEntry;
import com.brataza.infra.listprovider.IObservableReference;
import com.brataza.infra.listprovider.IUpdateEvent;

import java.util.List;

public class BaseUpdateEventImpl<T> extends BaseEventImpl<T> implements IUpdateEvent<T>
{
	IObservableReference<T> observableRef;
	

    public BaseUpdateEventImpl( List<T> __items, IEventEntry.SubType singleSubType, IEventEntry.Visibility __vi, IObservableReference<T> __ref ) {
        // Each item is wrapped in one entry with the given sub type and visibility.
        super( __items, singleSubType, __vi );
        observableRef = __ref;
    }

	public BaseUpdateEventImpl(IEvent<T> __baseEvent, IObservableReference<T> __observableReference) {
		// Shares the base event's entry list instead of copying it.
		super(__baseEvent);
		observableRef = __observableReference;
	}

    public BaseUpdateEventImpl( List<IEventEntry<T>> eventEntries, IObservableReference<T> __observableReference ) {
        super(eventEntries);
        observableRef = __observableReference;
    }

    public IObservableReference<T> getReference()
	{
		return observableRef;
	}

}
