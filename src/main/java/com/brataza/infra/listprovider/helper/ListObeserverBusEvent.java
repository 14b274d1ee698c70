/*
 * A bus event that, when delivered, hands one update event to each listener in a collection.
 */
package com.brataza.infra.listprovider.helper;

import com.brataza.infra.concurrent.IBusEvent;
import com.brataza.infra.listprovider.IListObserver;
import com.brataza.infra.listprovider.IUpdateEvent;

import java.util.Collection;

public class ListObeserverBusEvent<E extends IUpdateEvent, L extends IListObserver> implements IBusEvent
{
    Collection<L> listeners;
    E event;
    

    public ListObeserverBusEvent( E __event, Collection<L> __listeners ) {
        // The collection is kept by reference, so delivery goes through whatever it holds at that
        // time.
        listeners = __listeners;
        event = __event;
    }
    
    public void deliverEvent()
    {
        // A null collection delivers nothing.
        if(listeners!=null){
            for(L listener : listeners){
                // Listeners are called in the collection's iteration order, and each gets the same
                // event object.
                listener.update(event);
            }
        }
    }

}
