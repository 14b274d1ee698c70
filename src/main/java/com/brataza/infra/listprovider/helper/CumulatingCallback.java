/*
 * Combines several sub-requests into one result for an original IListCallback. Each sub-request
 * reference is registered through addReference, and allCallablesCalled ends registration; each
 * received event appends its entries and errors and counts one reply. Once registration has ended
 * and the counter is zero, or once the combined reference is canceled, one event is dispatched
 * through the subclass's event bus to the original callback. After that every trigger does
 * nothing, and all state changes happen while holding the instance lock.
 */
package com.brataza.infra.listprovider.helper;

import com.brataza.infra.concurrent.IBusEvent;
import com.brataza.infra.concurrent.IEventBus;
import com.brataza.infra.listprovider.IAsyncListCallable;
import com.brataza.infra.listprovider.IError;
import com.brataza.infra.listprovider.IEventEntry;
import com.brataza.infra.listprovider.IFilter;
import com.brataza.infra.listprovider.IListCallableReference;
import com.brataza.infra.listprovider.IListCallback;
import com.brataza.infra.listprovider.IListCallbackEvent;
import com.brataza.infra.provider.ICallableReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/***
 * Makes one reference to the original out of many, gathers all partial results and publishes as fully result at the
 * main thread.
 * 
 *
 * @param <T>
 */
public abstract class CumulatingCallback<T> implements IListCallback<T>
{
    IListCallback<T>                             original;
    /**
     * Maps each sub-request reference to whether its reply has arrived; cancellation uses it to
     * cancel only those still waiting.
     */
    Map<ICallableReference<T>, Boolean>       references = new HashMap<ICallableReference<T>, Boolean>();
    /**
     * Registrations minus replies; addReference adds one and receive subtracts one.
     */
    int                                          counter  = 0;
    /**
     * Until this is set, a counter of zero does not complete the result, because more sub-requests
     * may still be added.
     */
    boolean                                      allCallablesCalled = false;
    List<IEventEntry<T>>                         cumulatedEventEntries = new LinkedList<IEventEntry<T>>();
    List<IError>                                 errors   = new LinkedList<IError>();
    IListCallableReference<T>                    reference;

    boolean canceled = false;
    /**
     * Set when the single result event is made, so the original callback is sent at most one
     * event.
     */
    boolean done = false;
    
    public CumulatingCallback(IListCallback<T> __callback, IAsyncListCallable<T> __callable, IFilter<T> __filter)
    {
        original = __callback;
        // This combined reference is handed to the caller; its cancel takes the same lock as the
        // other methods and then runs the check.
        reference = new SimpleListCallableReference<T>( __callable, __callback, __filter )
        {
            public void cancel()
            {
                synchronized (CumulatingCallback.this)
                {
                    canceled = true;
                    checkWhetherToCall();
                }
            }
        };
    };

    public synchronized void addReference( ICallableReference<T> __callable )
    {
        // Registration is closed once allCallablesCalled has run.
        if ( allCallablesCalled )
            throw new RuntimeException( "it is not allowed anymore to add more references! " );

        // A reference added a second time keeps its one map entry but still raises the counter, so
        // two replies are then awaited.
        if ( !references.containsKey( __callable ) )
            references.put( __callable, new Boolean( false ) );

        counter += 1;

        checkWhetherToCall();
    }

    public synchronized void allCallablesCalled()
    {
        // If all replies are already in, this call completes the result: with two references added
        // and two replies received, the counter is 0 and the event is dispatched here.
        allCallablesCalled = true;

        checkWhetherToCall();
    }

    public synchronized void receive( IListCallbackEvent<T> __event )
    {
        // Errors and entries from each reply are appended in the order the replies arrive.
        if ( __event.hasErrors() )
            errors.addAll( __event.getErrors() );

        if ( __event.getEntries() != null )
            cumulatedEventEntries.addAll( __event.getEntries() );

        // Marks the reply's reference as received; a reference that was never registered is added
        // here as received.
        references.put( __event.getReference(), new Boolean( true ) );
        // Example: after adding a and b and calling allCallablesCalled, the reply for a leaves 1
        // and nothing is sent; the reply for b brings it to 0 and dispatches.
        counter--;

        checkWhetherToCall();
    }

    private void checkWhetherToCall()
    {
        IListCallbackEvent<T> event = null;
        
        // Returns at once after the one event has been produced, so later replies or cancels
        // change nothing.
        if ( done )
            return;
        
        // Cancellation is checked first, so it wins even when every reply has already arrived.
        if ( canceled )
        {
            // cancel subrequests
            for ( Map.Entry<ICallableReference<T>, Boolean> callableRefEntry : references.entrySet() )
            {
                boolean received = callableRefEntry.getValue().booleanValue();
                // Only sub-requests still waiting for a reply are canceled.
                if ( !received )
                    callableRefEntry.getKey().cancel();
            }

            // dispatch event
            event = new SimpleListCallbackEvent<T>( null, reference )
            {
                // The canceled event has null entries and, on each call, a new list holding one
                // CanceledError.
                public List<? extends IError> getErrors()
                {
                    List<CanceledError> errors = new ArrayList<CanceledError>(1);
                    errors.add(new CanceledError());
                    return errors;
                }
            };
        }
        else if( allCallablesCalled && counter == 0)
            event = new SimpleListCallbackEvent<T>( cumulatedEventEntries, reference ) {
          // The complete event carries all gathered entries; its errors are the shared error list,
          // or null when no reply had errors.
          public List<? extends IError> getErrors()
          {
              return
                  CumulatingCallback.this.errors.size() == 0 ? null : CumulatingCallback.this.errors;
          }  
        };
        
        // With neither cancellation nor completion, nothing is sent yet.
        if(event != null) {
            // Set before dispatching, while the lock is held, so no later trigger can send a
            // second event.
            done = true;
            final IListCallbackEvent<T> finalEvent = event;
            // The original callback is called from the bus event rather than directly from this
            // method.
            getEventBus().dispatch(new IBusEvent() {
                public void deliverEvent()
                {
                    CumulatingCallback.this.original.receive( finalEvent );
                }
            });
        }
      
    }
    
    /**
     * Subclasses supply the bus that delivers the final event.
     */
    protected abstract IEventBus getEventBus();

    /**
     * The combined reference the caller holds; the final event carries this same reference.
     */
    public IListCallableReference<T> getReference()
    {
        return reference;
    }
}
