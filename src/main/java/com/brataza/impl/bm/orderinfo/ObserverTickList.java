package com.brataza.impl.bm.orderinfo;

import com.brataza.infra.listprovider.IFilter;
import com.brataza.infra.provider.ITickObservableReference;
import com.brataza.infra.provider.ITickObserver;
import com.brataza.lib.core.ITuple;
import com.brataza.lib.core.Tuple;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.orders.IOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds the tick observers list.
 * 
 * @param <ORDER>
 *            Generic Order.
 * @param <REF>
 *            Generic TickObservableReference.
 */
public abstract class ObserverTickList<ORDER extends IOrder, REF extends ITickObservableReference<ORDER>> {
    /**
     * Logger.
     */
    private static Logger logger = Logger.getLogger(ObserverList.class.getName());

    /**
     * Map to save attached Observers.
     */
    protected Map<IFilter<ORDER>, List<ITuple<ITickObserver<ORDER>, REF>>> observers;

    /**
     * Public so code iterating getEntrySet can synchronize on the same lock that attach and detach
     * use.
     */
    public final Object observerLock = new Object();

    /**
     * Constructor.
     */
    public ObserverTickList() {
        // Keyed by filter, so filters that are equal under IFilter's equals and hashCode share one
        // tick observer list.
        observers = new HashMap<IFilter<ORDER>, List<ITuple<ITickObserver<ORDER>, REF>>>();
    }

    /**
     * Factory method for observable references.
     * 
     * @param callback
     *            The callback.
     * @param filter
     *            The filter.
     * @return REF A new instance of ITickObservableReference<ORDER>.
     */
    protected abstract REF createRef(ITickObserver<ORDER> callback, IFilter<ORDER> filter);

    /**
     * Detach a reference through remove it from observerList.
     * 
     * @param filter
     *            Filter of the reference.
     * @param ref
     *            Reference detached from list.
     */
    public void detach(IFilter<? extends ORDER> filter, REF ref) {
        // Matches by reference identity, not equals, and removes every tuple holding ref. A list
        // that becomes empty stays in the map. An unknown filter is only logged at level 1, and no
        // exception reaches the caller.
        synchronized (observerLock) {
            if (observers.containsKey(filter)) {
                List<ITuple<ITickObserver<ORDER>, REF>> refList = observers.get(filter);
                ListIterator<ITuple<ITickObserver<ORDER>, REF>> it = refList.listIterator();
                while (it.hasNext()) {
                    ITuple<ITickObserver<ORDER>, REF> t = it.next();
                    if (t.get2() == ref) {
                        it.remove();
                    }
                }
            } else {
                logger.log(1, new Exception("reference cannot be detached, because it is not in list " + ref));
            }
        }
    }

    /**
     * Attach a ITickObserver to Observer list.
     * 
     * @param observer
     *            The observer.
     * @param filter
     *            The filter.
     * @return REF The new created observable reference.
     */
    @SuppressWarnings("unchecked")
    public REF attach(ITickObserver<ORDER> observer, IFilter<ORDER> filter) {
        // The reference is created before the lock is taken, so createRef runs without holding
        // observerLock.
        REF ref = createRef(observer, filter);
        synchronized (observerLock) {
            // The first attach for a filter creates its list. Attaching the same observer twice
            // adds two tuples, each with its own reference.
            if (observers.containsKey(filter)) {
                List<ITuple<ITickObserver<ORDER>, REF>> callbackList = observers.get(filter);
                callbackList.add((ITuple<ITickObserver<ORDER>, REF>) new Tuple(observer, ref));
            } else {
                List<ITuple<ITickObserver<ORDER>, REF>> callbackList = new ArrayList<ITuple<ITickObserver<ORDER>, REF>>();
                callbackList.add((ITuple<ITickObserver<ORDER>, REF>) new Tuple(observer, ref));
                observers.put(filter, callbackList);
            }
        }
        return ref;
    }

    /**
     * Getter for the list filters and entries.
     * 
     * @return the set of entries containing filter as key and the observers list as value.
     */
    public Set<Map.Entry<IFilter<ORDER>, List<ITuple<ITickObserver<ORDER>, REF>>>> getEntrySet() {
        // This is the map's own live entry set, not a snapshot. Hold observerLock while iterating
        // it, or concurrent attach and detach calls may change it.
        return observers.entrySet();
    }
}
