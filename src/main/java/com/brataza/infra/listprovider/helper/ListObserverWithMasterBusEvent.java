/*
 * A bus event that, when delivered, hands one master-typed update event to each listener in a
 * collection.
 */
package com.brataza.infra.listprovider.helper;

import com.brataza.infra.concurrent.IBusEvent;
import com.brataza.infra.listprovider.IListObserverWithMaster;
import com.brataza.infra.listprovider.IUpdateEventWithMaster;

import java.util.Collection;

public class ListObserverWithMasterBusEvent<E extends IUpdateEventWithMaster, L extends IListObserverWithMaster> implements IBusEvent
{
    Collection<L> listeners;
    E event;
    

    public ListObserverWithMasterBusEvent( E __event, Collection<L> __listeners ) {
        // The collection is kept by reference, so delivery goes through whatever it holds when
        // deliverEvent runs.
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
