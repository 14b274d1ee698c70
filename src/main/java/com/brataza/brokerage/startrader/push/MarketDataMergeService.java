/*
 * Keeps one subscription object per quote key in a shared map and lets many listeners share the
 * first-level and second-level push data for that key. Batch subscribe calls add each listener to
 * its key's subscription. Only subscriptions not yet initialized are registered with the realtime
 * manager fetched through OSGiServices, and the data it returns is then attached to each
 * subscription's merge object. Removal finds the subscription from the subscription itself, from
 * push data or from a quote container, and drops the listener from it. Every read or write of the
 * map in this class happens inside a method synchronized on this instance.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IPushData;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IRequestCallback;
import com.brataza.service.bm.marketdata.push.ISecondLevel;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.core.push.IFirstSecondLevelMerge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.osgi.framework.BundleContext;

public class MarketDataMergeService extends com.brataza.lib.osgi.utilities.AbstractOSGiService implements com.brataza.service.core.push.IMarketDataMergeService {

    /** Subscriptions by quote key */
    protected java.util.HashMap<IQuoteKey, com.brataza.brokerage.startrader.push.FirstSecondLevelSubscription> subscriptions = new java.util.HashMap<IQuoteKey, com.brataza.brokerage.startrader.push.FirstSecondLevelSubscription>();

    public MarketDataMergeService() {
    }

    /* (non-Javadoc)
     * @see com.brataza.lib.osgi.utilities.AbstractOSGiService#initService(org.osgi.framework.BundleContext)
     */
    protected void initService(BundleContext context) {
        // Lists the two realtime managers that later calls fetch through OSGiServices, along with
        // a value factory, as the services this one depends on.
        setRequiredServices(new Class[] {com.brataza.service.core.clientcore.csvalues.ICSValueFactory.class, com.brataza.service.bm.marketdata.push.IFirstLevelRealtimeManager.class, com.brataza.service.bm.marketdata.push.ISecondLevelRealtimeManager.class});
        setProvidedServices(new Class[] {com.brataza.service.core.push.IMarketDataMergeService.class});
    }
    /* Implementation of IMarketDataMergeService */

    public IFirstLevel addFirstLevelListener(IQuoteKey quoteKey, IUpdateListener listener) {
        // Passes add=true and returns the merge object at once, without calling the realtime
        // manager or setFirstLevel as the batch path does.
        return getFirstLevelSubscription(quoteKey, listener, true).getFirstLevelMergeData();
    }

    public Collection<IFirstLevel> addFirstLevelListeners(Collection<IQuoteKey> quoteKeys, Collection<IUpdateListener> listeners) {
        // The null callback is forwarded unchanged to the realtime manager's batch call.
        return subscribeFirstLevelListeners(quoteKeys, listeners, null);
    }

    public Collection<IFirstLevel> addFirstLevelListeners(Collection<IQuoteKey> quoteKeys, Collection<IUpdateListener> listeners, IRequestCallback requestCallback) {
        return subscribeFirstLevelListeners(quoteKeys, listeners, requestCallback);
    }

    /**
     * The raw dataSources collection is handed to a Collection<Object> parameter, so its elements
     * may be of any type; only three kinds are acted on during removal.
     */
    public void removeFirstLevelListener(Collection<IUpdateListener> listeners, Collection dataSources) {
        unsubscribeFirstLevelListeners(listeners, dataSources, null);
    }

    public void removeFirstLevelListener(Collection<IUpdateListener> listeners, Collection dataSources, IRequestCallback requestCallback) {
        unsubscribeFirstLevelListeners(listeners, dataSources, requestCallback);
    }

    /**
     * Walks quoteKeys and listeners in lockstep, so listeners must hold at least as many elements
     * as quoteKeys or next() throws NoSuchElementException. Example: keys [A, B] where only A is
     * already initialized gives quoteCol=[B] and newTargets=[mergeB], and the result is [mergeA,
     * mergeB], one merge object per key in input order.
     */
    private synchronized Collection<IFirstLevel> subscribeFirstLevelListeners(Collection<IQuoteKey> quoteKeys, Collection<IUpdateListener> listeners, IRequestCallback rc) {
        Collection targets = new ArrayList(quoteKeys.size());
        Collection retValue   = new ArrayList(quoteKeys.size());
        Collection newTargets = new ArrayList(quoteKeys.size());
        Iterator it = listeners.iterator();
        Collection quoteCol = new ArrayList();

        Iterator keyIt = quoteKeys.iterator();
        IQuoteKey quoteKey;

        while (keyIt.hasNext()) {
            quoteKey = (IQuoteKey) keyIt.next();
            // Passes add=false, the opposite of the single-key path; the flag is passed straight
            // through to the subscription.
            com.brataza.brokerage.startrader.push.FirstSecondLevelSubscription flss = getFirstLevelSubscription(quoteKey, (IUpdateListener) it.next(), false);

            // only not yet initialized subscriptions are registered at the realtime manager
            if (!flss.isFirstLevelInitialized()) {
                // The merge object itself is handed to the realtime manager as the listener for
                // its key, so the cast fails with ClassCastException if it is not an
                // IUpdateListener.
                newTargets.add((IUpdateListener) flss.getFirstLevelMergeData());
                targets.add(flss.getFirstLevelMergeData());
                quoteCol.add(quoteKey);
            }
            retValue.add(flss.getFirstLevelMergeData());

        }

        com.brataza.service.bm.marketdata.push.IFirstLevelRealtimeManager rtMgr = com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.push.IFirstLevelRealtimeManager.class);

        // Called even when every key was already initialized, in which case quoteCol and
        // newTargets are both empty.
        Collection retValue2 = rtMgr.addFirstLevelListeners(quoteCol, newTargets, rc);

        // init merge data
        Iterator it2 = targets.iterator();
        // Results are paired with targets by position, so this relies on the manager returning
        // them in quoteCol order; if it returns more results than there are targets, it2.next()
        // throws.
        Iterator it3 = retValue2.iterator();

        while (it3.hasNext()) {
            com.brataza.service.core.push.IFirstLevelMerge flm = (com.brataza.service.core.push.IFirstLevelMerge) it2.next();
            IFirstLevel fl = (com.brataza.service.bm.marketdata.push.IFirstLevel) it3.next();

            // Attaches the manager's first-level data to the merge object that was queued for the
            // same position.
            flm.setFirstLevel(fl);
        }

        // Includes merge objects for already-initialized keys too, not only those registered in
        // this call.
        return retValue;
    }

    /**
     * If no entry exists for key, a new one is made through the overridable factory and stored
     * under key.cloneQuoteKey(). Later lookups with other key instances therefore depend on
     * IQuoteKey equality matching between the caller's key and that clone.
     */
    private synchronized FirstSecondLevelSubscription getFirstLevelSubscription(IQuoteKey key, IUpdateListener listener, boolean add) {
        com.brataza.brokerage.startrader.push.FirstSecondLevelSubscription flss = subscriptions.get(key);

        if (flss != null) {
            flss.addFirstLevelUpdateListener(listener, add);
        } else {
            flss = createFirstLevelSubscription(key);

            flss.addFirstLevelUpdateListener(listener, add);
            subscriptions.put(key.cloneQuoteKey(), flss);
        }

        return flss;
    }

    /**
     * Called only when the map has no entry for the key. First-level and second-level
     * subscriptions share one map, so whichever level first subscribes a key decides which factory
     * builds its entry.
     */
    protected FirstSecondLevelSubscription createFirstLevelSubscription(IQuoteKey key) {
        return new com.brataza.brokerage.startrader.push.FirstSecondLevelSubscription(key, this);
    }

    /**
     * The dataSources iterator drives the loop, so listeners needs at least as many elements. A
     * data source that is none of a subscription, IPushData or IQuoteContainer, or whose key has
     * no entry, is skipped without error.
     */
    private synchronized void unsubscribeFirstLevelListeners(Collection<IUpdateListener> listeners, Collection<Object> dataSources, IRequestCallback requestCallback) {
        Iterator it = listeners.iterator();
        Iterator it2 = dataSources.iterator();

        while (it2.hasNext()) {
            IUpdateListener listener = (IUpdateListener) it.next();
            Object t = it2.next();
            FirstSecondLevelSubscription flss = null;

            if (t instanceof FirstSecondLevelSubscription) {
                flss = (FirstSecondLevelSubscription) t;
                // flss is already set here, so the map lookup below is skipped for this element.
                t = ((FirstSecondLevelSubscription) t).getFirstLevelMergeData().getFirstLevel();
            }

            IQuoteContainer qc = null;

            if (t instanceof IPushData) {
                qc = ((IPushData) t).getQuoteContainer();
            } else if (t instanceof IQuoteContainer) {
                qc = (IQuoteContainer) t;
            }

            if ((flss == null) && (qc != null)) {
                // Looks up the entry by the container's quote key.
                flss = subscriptions.get(qc.getQuoteKey());
            }

            if (flss != null) {
                // Only the listener is dropped; the entry stays in the map and the realtime
                // manager is not called here.
                flss.removeFirstLevelUpdateListener(listener);
            }
        }
    }

    /**
     * A null dataSource or a key with no entry leaves everything unchanged.
     */
    public synchronized void removeFirstLevelListener(IUpdateListener listener, IQuoteContainer dataSource, IRequestCallback requestCallback) {
        com.brataza.brokerage.startrader.push.FirstSecondLevelSubscription flss = null;

        if (dataSource != null) {
            flss = subscriptions.get(dataSource.getQuoteKey());
        }

        if (flss != null) {
            flss.removeFirstLevelUpdateListener(listener);
        }
    }

    /**
     * Add secondlevel listener
     */
    public ISecondLevel addSecondLevelListener(IQuoteKey quoteKey, IUpdateListener listener) {
        // Same as the first-level single-key path: add=true, with no realtime-manager registration
        // and no setSecondLevel call.
        return getSecondLevelSubscription(quoteKey, listener, true).getSecondLevelMergeData();
    }

    public Collection<ISecondLevel> addSecondLevelListeners(Collection<IQuoteKey> quoteKeys, Collection<IUpdateListener> listeners, IRequestCallback requestCallback) {
        return subscribeSecondLevelListeners(quoteKeys, listeners, requestCallback);
    }

    public void removeSecondLevelListener(Collection<IUpdateListener> listeners, Collection<Object> dataSources) {
        unsubscribeSecondLevelListeners(listeners, dataSources, null);
    }

    public void removeSecondLevelListener(Collection<IUpdateListener> listeners, Collection<Object> dataSources, IRequestCallback requestCallback) {
        unsubscribeSecondLevelListeners(listeners, dataSources, requestCallback);
    }

    /**
     * Mirrors the first-level batch: lockstep iteration, only uninitialized subscriptions are
     * registered, and results are matched back by position.
     */
    private synchronized Collection<ISecondLevel> subscribeSecondLevelListeners(Collection<IQuoteKey> quoteKeys, Collection<IUpdateListener> listeners, IRequestCallback rc) {
        Collection retValue = new ArrayList(quoteKeys.size());
        Collection targets = new ArrayList(quoteKeys.size());
        Collection newTargets = new ArrayList(quoteKeys.size());
        Iterator it = listeners.iterator();
        Collection quoteCol = new ArrayList(quoteKeys.size());

        Iterator keyIt = quoteKeys.iterator();
        IQuoteKey quoteKey;

        while (keyIt.hasNext()) {
            quoteKey = (IQuoteKey) keyIt.next();
            com.brataza.brokerage.startrader.push.FirstSecondLevelSubscription flss = getSecondLevelSubscription(quoteKey, (IUpdateListener) it.next(), false);

            // only not yet initialized subscriptions are registered at the realtime manager
            if (!flss.isSecondLevelInitialized()) {
                // As at first level, the second-level merge object is the listener registered with
                // the second-level realtime manager.
                newTargets.add((IUpdateListener) flss.getSecondLevelMergeData());
                targets.add(flss.getSecondLevelMergeData());
                quoteCol.add(quoteKey);
            }
            retValue.add(flss.getSecondLevelMergeData());
        }

        com.brataza.service.bm.marketdata.push.ISecondLevelRealtimeManager rtMgr = com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.push.ISecondLevelRealtimeManager.class);

        // Runs even with an empty quoteCol when every key was already initialized.
        Collection retValue2 = rtMgr.addSecondLevelListeners(quoteCol, newTargets, rc);

        // init merge data
        Iterator it2 = targets.iterator();
        Iterator it3 = retValue2.iterator();

        // Pairs each returned ISecondLevel with the queued merge object at the same position;
        // extra results beyond the targets make it2.next() throw.
        while (it3.hasNext()) {
            com.brataza.service.core.push.ISecondLevelMerge flm = (com.brataza.service.core.push.ISecondLevelMerge) it2.next();
            ISecondLevel sl = (ISecondLevel) it3.next();

            flm.setSecondLevel(sl);
        }

        return retValue;
    }

    /**
     * Uses the same map as the first level, so a key already subscribed at first level reuses that
     * entry and adds a second-level listener to it.
     */
    private synchronized com.brataza.brokerage.startrader.push.FirstSecondLevelSubscription getSecondLevelSubscription(IQuoteKey key, IUpdateListener listener, boolean add) {
        com.brataza.brokerage.startrader.push.FirstSecondLevelSubscription flss = subscriptions.get(key);

        if (flss != null) {
            flss.addSecondLevelUpdateListener(listener, add);
        } else {
            // A newly created entry gets the listener added here, like the existing-entry branch
            // above.
            flss = createSecondLevelSubscription(key);

            flss.addSecondLevelUpdateListener(listener, add);
            subscriptions.put(key.cloneQuoteKey(), flss);
        }

        return flss;
    }

    /**
     * Builds the same class with the same arguments as the first-level factory; it is called only
     * when the key has no entry yet.
     */
    protected com.brataza.brokerage.startrader.push.FirstSecondLevelSubscription createSecondLevelSubscription(IQuoteKey key) {
        return new com.brataza.brokerage.startrader.push.FirstSecondLevelSubscription(key, this);
    }

    private synchronized void unsubscribeSecondLevelListeners(Collection<IUpdateListener> listeners, Collection<Object> dataSources, IRequestCallback requestCallback) {
        Iterator it = listeners.iterator();
        Iterator it2 = dataSources.iterator();

        while (it2.hasNext()) {
            IUpdateListener listener = (IUpdateListener) it.next();
            Object t = it2.next();
            FirstSecondLevelSubscription flss = null;

            if (t instanceof FirstSecondLevelSubscription) {
                flss = (FirstSecondLevelSubscription) t;
                // flss is already set, so the quote-container lookup below is skipped for this
                // element.
                t = ((FirstSecondLevelSubscription) t).getSecondLevelMergeData().getSecondLevel();
            }

            IQuoteContainer qc = null;

            if (t instanceof IPushData) {
                qc = ((IPushData) t).getQuoteContainer();
            } else if (t instanceof IQuoteContainer) {
                qc = (IQuoteContainer) t;
            }

            if ((flss == null) && (qc != null)) {
                // Finds the entry by the container's quote key when no subscription was passed
                // directly.
                flss = subscriptions.get(qc.getQuoteKey());
            }

            if (flss != null) {
                // The map entry is kept after the listener is removed.
                flss.removeSecondLevelUpdateListener(listener);
            }
        }
    }

    /**
     * Remove secondlevel listener
     */
    public synchronized void removeSecondLevelListener(IUpdateListener listener, IQuoteContainer dataSource, IRequestCallback rc) {
        // A null dataSource or an unknown key leaves the map and every listener unchanged.
        FirstSecondLevelSubscription flss = null;

        if (dataSource != null) {
            flss = subscriptions.get(dataSource.getQuoteKey());
        }

        if (flss != null) {
            flss.removeSecondLevelUpdateListener(listener);
        }
    }

    /**
     * Delegates directly to the first-level realtime manager, without consulting the subscription
     * map.
     */
    public IFirstLevel getFirstLevel(IQuoteKey quoteKey) {
        return com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.push.IFirstLevelRealtimeManager.class).getFirstLevel(quoteKey);
    }

    public IFirstLevelDescriptor createFirstLevelDescriptor(IQuoteKey quoteKey, boolean retrieveSecondLevel, int quoteListID, String loadName, String boerse)
    {
    	// Every createFirstLevelDescriptor overload forwards its arguments unchanged to the
    	// overload of the same shape on the first-level realtime manager.
    	return com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.push.IFirstLevelRealtimeManager.class).createFirstLevelDescriptor(quoteKey, retrieveSecondLevel, quoteListID, loadName, boerse);
    }

    public IFirstLevelDescriptor createFirstLevelDescriptor(IQuoteKey quoteKey, boolean retrieveSecondLevel, String loadName, String boerse)
    {
    	return com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.push.IFirstLevelRealtimeManager.class).createFirstLevelDescriptor(quoteKey, retrieveSecondLevel, loadName, boerse);
    }

    public IFirstLevelDescriptor createFirstLevelDescriptor(IQuoteKey quoteKey, boolean retrieveSecondLevel, int quoteListID)
    {
    	return com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.push.IFirstLevelRealtimeManager.class).createFirstLevelDescriptor(quoteKey, retrieveSecondLevel, quoteListID);
    }

    public IFirstLevelDescriptor createFirstLevelDescriptor(IQuoteKey quoteKey, boolean retrieveSecondLevel)
    {
    	return com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.service.bm.marketdata.push.IFirstLevelRealtimeManager.class).createFirstLevelDescriptor(quoteKey, retrieveSecondLevel);
    }

    public void valueChanged(IFirstSecondLevelMerge sender, IPushEvent event) {
        // Hands the event straight back to the sender's fireValueChanged; no state of this service
        // is read or changed.
        sender.fireValueChanged(event);
    }
}
