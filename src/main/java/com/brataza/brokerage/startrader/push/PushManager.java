/*
 * Keeps one real-time quote container per quote key and attaches update listeners to it, either
 * directly or through a clocked child container when a positive time slice is given. A new
 * container is registered in the shared containers table and handed to the session manager inside
 * a queued QuotePushTask. initQuoteContainer and initQuoteContainers build the request and
 * callback and subscribe them, and they undo the subscription when no listener is left. Removing a
 * listener walks up to the real-time container; once that container has no listeners it is dropped
 * from the table and released through a queued ReleaseTask. Progress is reported through an
 * optional request callback, which can also be merged into a task already waiting in the queue.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.service.bm.marketdata.push.ContainerTrashedException;
import com.brataza.service.bm.marketdata.push.IClockedData;
import com.brataza.service.bm.marketdata.push.IClockedQuoteContainer;
import com.brataza.service.bm.marketdata.push.IMdalCallback;
import com.brataza.service.bm.marketdata.push.IPushData;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IPushManager;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.bm.marketdata.push.IPushTask;
import com.brataza.service.bm.marketdata.push.IRealTimeData;
import com.brataza.service.bm.marketdata.push.IRealTimeQuoteContainer;
import com.brataza.service.bm.marketdata.push.IRequestCallback;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.QuoteKeyException;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.util.processing.FifoQueue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Subclasses supply the data objects, MDAL requests and callbacks through the abstract factory
 * methods below. The add and remove paths synchronize on the manager itself.
 */
public abstract class PushManager implements IPushManager {
    static Logger logger = Logger.getLogger(PushManager.class.getName());

    /**
     * Live real-time containers, keyed by the cloned quote key. The shared dummy container is
     * never put here, and an entry is removed when its last listener detaches.
     */
    protected Hashtable<IQuoteKey, IRealTimeQuoteContainer> containers = new Hashtable<>();

    public abstract IRealTimeData createRealTimeData(IRealTimeQuoteContainer container);

    /**
     * Builds the data object for a clocked child of the container. slice is the same delay that
     * getClockedQuoteContainer uses to look up and create that child.
     */
    abstract IClockedData createClockedData(IRealTimeQuoteContainer container, long slice);

    public abstract IRealTimeData getDummyData();

    public abstract IRealTimeData getErrorData(ICSQuoteKeyError error);

    public abstract IPushEvent getErrorPushEvent(ICSQuoteKeyError error);

    public abstract IMdalCallback createCallback(IRealTimeQuoteContainer container);

    public abstract MdalDataRequest createRequest(IQuoteKey quotekey);

    /**
     * mergeIntoPendingTask passes this value when matching queued QuotePushTasks, so a callback
     * can join only tasks of this manager's type.
     */
    public abstract int getType();

    /**
     * Feliratkoztatja a listenert a kulcs push adataira. slice > 0 eseten idozitett kontenert hasznal.
     */
    protected IPushData addUpdateListenerImpl(IQuoteKey quotekey, IUpdateListener listener, long slice,
                                                  IRequestCallback callback) {

        // Without a push session no container is created, and the callback, if any, is not
        // notified. The caller just gets dummy data.
        IPushSessionManager ssman = OSGiServices.get(IPushSessionManager.class);
        if (!ssman.isSessionCreated()) {
            return getDummyData();
        }

        synchronized (this) {
            boolean addTask = true;
            boolean newRealtime = false;
            IPushData ret = null;

            // The table is keyed by the clone rather than the caller's key object. A null clone
            // ends the call with dummy data after completion is reported.
            IQuoteKey key = quotekey.cloneQuoteKey();
            if (key == null) {
                if (callback != null) {
                    callback.subscriptionStateChanged(SUBSCRIPTION_COMPLETED);
                }
                return getDummyData();
            }

            RealTimeQuoteContainer container = null;
            try {
                if (key != null) {
                    container = (RealTimeQuoteContainer) containers.get(key);
                }
            } catch (Exception e1) {
                logger.log(1, e1);
            }
            if (container == null) { // ilyen kontenerbol meg nem volt!
                newRealtime = true;

                // The data object is created and attached before the key is verified, so a key
                // that fails verification for any reason other than an empty code still returns
                // this real-time data.
                container = new RealTimeQuoteContainer(key);

                IRealTimeData rtdata = createRealTimeData(container);
                container.setRealtimeData(rtdata);

                try {
                    key.verify();

                } catch (QuoteKeyException e) {
                    ICSValue exchange = key.getStockExchange();
                    ICSValue tqCode = key.getSecurityCodeObject().getSecurityCode();

                    // This case covers a failed verification where the exchange and the security
                    // code are both present but one of their system values is empty. The new
                    // container is then discarded without being registered, and dummy data is
                    // returned.
                    boolean hasEmptyCode = exchange != null && !exchange.isNull() && tqCode != null && !tqCode.isNull()
                            && ("".equals(exchange.getSystemValue()) || "".equals(tqCode.getSystemValue()));
                    if (hasEmptyCode) {
                        if (callback != null) {
                            callback.subscriptionStateChanged(SUBSCRIPTION_COMPLETED);
                        }
                        return getDummyData(); // do not try to push for invalid key
                    }

                    // Any other verification failure keeps the container and stores an error push
                    // event in it, but no push task is queued. The callback is therefore completed
                    // further down instead of waiting for a subscription.
                    IPushEvent errorEvent = getErrorPushEvent(OSGiServices.get(IPushSessionManager.class).createError(
                        container.getRequest() != null ? container.getRequest().toString() : null,
                        null, e));
                    container.setError(errorEvent);
                    addTask = false;
                }
                ret = rtdata;
            } else {

                // For an existing container, a key that carries an error returns error data, and
                // the listener is not attached.
                if (key.hasError()) {
                    if (callback != null) {
                        callback.subscriptionStateChanged(SUBSCRIPTION_COMPLETED);
                    }
                    return getErrorData(key.getExternalError());
                }
                // mar adtak fel iratkozast erre a kontenerre
                ret = container.getDataObject();
            }

            if (container == RealTimeQuoteContainer.DUMMY_QUOTE_CONTAINER) {
                if (callback != null) {
                    callback.subscriptionStateChanged(SUBSCRIPTION_COMPLETED);
                }
                return getDummyData();
            }

            // With a positive slice the listener goes on a clocked child container, and that
            // child's data object replaces ret. With a zero or negative slice the listener is
            // added directly to the real-time container and ret keeps the value set above. A
            // trashed container only gets its exception logged.
            if (slice > 0) {
                IClockedQuoteContainer clockedContainer = getClockedQuoteContainer(container, slice, listener);
                ret = clockedContainer.getDataObject();
            } else {
                try {
                    container.addUpdateListener(listener);
                } catch (ContainerTrashedException e) {
                    logger.log(1, e);
                }
            }
            // The lookup, the creation and this insertion all run under the same monitor. The
            // container is registered only after its listener has been attached.
            if (newRealtime) {
                registerContainer(container, key);
                if (addTask) {
                    ssman.addTask(new QuotePushTask(this, container, callback));
                } else if (callback != null) {
                    callback.subscriptionStateChanged(SUBSCRIPTION_COMPLETED);
                }
            } else {
                // An existing container that is not yet initialized and has no error takes the
                // callback into a pending task; otherwise state 3 is sent now.
                if (callback != null) {
                    // This single-element list is the container list that a queued task has to
                    // match for the callback to join it.
                    LinkedList pending = new LinkedList();
                    pending.add(container);
                    if (container.isInitialized() || container.hasError()
                            || !mergeIntoPendingTask(callback, pending)) {
                        callback.subscriptionStateChanged(SUBSCRIPTION_COMPLETED);
                    }
                }

            }
            return ret;
        }
    }

    /**
     * Tobb kulcsra iratkoztatja fel a hozzajuk tartozo listenereket; null kulcsra nem kerul elem a visszaadott
     * listaba.
     */
    protected Collection addUpdateListenersImpl(Collection quotekeys, Collection listeners, long slice,
                                                    IRequestCallback callback) {
        // The result holds one data object per non-null cloned key, in input order. A key whose
        // clone is null adds nothing, so three keys where the second clones to null give two
        // entries.
        int size = quotekeys.size();
        Collection ret = new Vector(size);

        IPushSessionManager ssman = OSGiServices.get(IPushSessionManager.class);
        if (!ssman.isSessionCreated()) {
            // Without a session every position gets dummy data, null keys included, and the
            // callback is not notified.
            for (int i = 0; i < size; i++) {
                ret.add(getDummyData());
            }
            return ret;
        }

        // newContainers gathers only new containers whose key verified, so that they can share one
        // push task. notInitialized gathers existing containers that are still uninitialized, for
        // merging the callback into a queued task.
        List newContainers = new ArrayList();
        LinkedList notInitialized = new LinkedList();


        synchronized (this) {

            IUpdateListener listener;
            Iterator it2 = listeners.iterator();

            Iterator it = quotekeys.iterator();

            while (it.hasNext()) {
                IPushData pd = null;
                IQuoteKey key = ((IQuoteKey) it.next()).cloneQuoteKey();
                // The listener is taken before the null check. A skipped key therefore also skips
                // its own listener, and the two collections stay paired; listeners must be at
                // least as long as quotekeys.
                listener = (IUpdateListener) it2.next();
                if (key == null) {
                    continue;
                }

                RealTimeQuoteContainer container = (RealTimeQuoteContainer) containers.get(key);

                if (container == null) {

                    ICSValue exchange = key.getStockExchange();
                    ICSValue tqCode = key.getSecurityCodeObject().getSecurityCode();

                    // A new container is built only for a key without an error that either fails a
                    // CSValueHelper null check on the exchange or the security code, or has
                    // non-empty system values for both. Otherwise the shared dummy container
                    // stands in and nothing is registered.
                    if ((!key.hasError())
                            && ((CSValueHelper.checkForNull(exchange))
                            || (CSValueHelper.checkForNull(tqCode))
                            || ((!"".equals(exchange.getSystemValue())) && (!"".equals(tqCode.getSystemValue()))))) {

                        container = new RealTimeQuoteContainer(key);

                        IRealTimeData rtdata = createRealTimeData(container);
                        container.setRealtimeData(rtdata);
                        // Unlike the single-key path, this one registers the container before
                        // verification. A key that fails verification therefore stays in the table
                        // with its error event but gets no push task.
                        registerContainer(container, key);
                        try {
                            key.verify();
                            newContainers.add(container);
                        } catch (QuoteKeyException e1) {
                            IPushEvent errorEvent = getErrorPushEvent(OSGiServices.get(IPushSessionManager.class).createError(
                                container.getRequest() != null ? container.getRequest().toString() : "NO REQUEST",
                                null, e1));
                            container.setError(errorEvent);
                        }

                    } else {
                        container = (RealTimeQuoteContainer) RealTimeQuoteContainer.DUMMY_QUOTE_CONTAINER;
                    }
                } else {
                    // An existing container counts as pending here only if it is not the dummy, is
                    // not yet initialized and has no error.
                    if ((container != RealTimeQuoteContainer.DUMMY_QUOTE_CONTAINER)
                            && (!container.isInitialized()) && (!container.hasError())) {
                        notInitialized.add(container);
                    }
                }

                // A key mapped to the dummy container gets error data when it holds an external
                // error and dummy data otherwise. No listener is attached in either case.
                if (container == RealTimeQuoteContainer.DUMMY_QUOTE_CONTAINER) {
                    if (key.getExternalError() != null) {
                        pd = getErrorData(key.getExternalError());
                    } else {
                        pd = getDummyData();
                    }
                    ret.add(pd);
                    continue;
                }

                if (slice > 0) {
                    IClockedQuoteContainer clockedContainer = getClockedQuoteContainer(container, slice, listener);
                    pd = clockedContainer.getDataObject();
                    ret.add(pd);
                } else {
                    pd = container.getDataObject();
                    ret.add(pd);
                    try {
                        container.addUpdateListener(listener);
                    } catch (ContainerTrashedException e) {
                        logger.log(1, e);
                    }
                }
            }
            // All new containers share one QuotePushTask that carries the callback. With no new
            // containers, the callback either joins a queued task covering the not-initialized
            // containers or is completed at once.
            if (!newContainers.isEmpty()) {
                QuotePushTask task = new QuotePushTask(this, newContainers, callback);
                ssman.addTask(task);

            } else if (callback != null) { // ujak nem jelentkeztek
                if (notInitialized.size() > 0) {
                    if (!mergeIntoPendingTask(callback, notInitialized)) {
                        callback.subscriptionStateChanged(SUBSCRIPTION_COMPLETED);
                    }
                } else {
                    callback.subscriptionStateChanged(SUBSCRIPTION_COMPLETED);
                }

            }
        }

        return ret;
    }


    /**
     * Returns false when the container has no update listeners, and in that case unsubscribes the
     * given callback. Passing null only tests the count.
     */
    private boolean hasListeners(IRealTimeQuoteContainer container, IMdalCallback callback) {
        if (container.getUpdateListenersCount() <= 0) {
            if (callback != null)
                OSGiServices.get(IPushSessionManager.class)
                        .unsubscribe(callback);
            return false;
        }
        return true;
    }

    /**
     * Does nothing when every listener has already left. The count is checked again after
     * subscribing, so a container that lost its listeners in between is unsubscribed right away.
     */
    public void initQuoteContainer(IRealTimeQuoteContainer container) {
        if (!hasListeners(container, null)) {
            return;
        }

        MdalDataRequest request = createRequest(container.getQuoteKey());
        container.setRequest(request);
        IMdalCallback callback = createCallback(container);
        container.setCallback(callback);
        OSGiServices.get(IPushSessionManager.class).subscribe(callback);

        hasListeners(container, callback);

    }

    /**
     * Batch form of initQuoteContainer: containers without listeners are skipped, the rest get a
     * request and a callback, and all non-null callbacks are subscribed in a single call. A second
     * pass over every container unsubscribes the callback of any container left without listeners.
     * For a container that was skipped, that is whatever callback it already held.
     */
    public void initQuoteContainers(List containers) {
        if (!OSGiServices.get(IPushSessionManager.class).isSessionCreated()) {
            return;
        }
        LinkedList callbacks = new LinkedList();
        Iterator<IRealTimeQuoteContainer> it = containers.iterator();
        while (it.hasNext()) {
            IRealTimeQuoteContainer container = it.next();
            if (!hasListeners(container, null)) {
                continue;
            }

            MdalDataRequest request = createRequest(container.getQuoteKey());
            container.setRequest(request);
            IMdalCallback callback = createCallback(container);
            container.setCallback(callback);
            if (callback != null) {
                callbacks.add(callback);
            }
        }

        int size = callbacks.size();
        if (size > 0) {
            IMdalCallback[] callbackList = new IMdalCallback[size];
            callbacks.toArray(callbackList);
            OSGiServices.get(IPushSessionManager.class).subscribe(callbackList);
        }

        it = containers.iterator();
        while (it.hasNext()) {
            IRealTimeQuoteContainer container = it.next();
            hasListeners(container, container.getCallback());
        }
    }

    /**
     * Returns the live table itself, not a copy.
     */
    public Hashtable getQuoteContainers() {
        return containers;
    }

    /**
     * Hands every registered container to the session manager for release. The table itself is not
     * changed here.
     */
    public void unregisterAll() {
        OSGiServices.get(IPushSessionManager.class).release(containers.values());
    }

    private void registerContainer(IRealTimeQuoteContainer container, IQuoteKey key) {
        if (container == RealTimeQuoteContainer.DUMMY_QUOTE_CONTAINER) {
            return;
        }
        containers.put(key, container);
    }

    /**
     * Removes the listener, then follows parent links from a clocked container up to its real-time
     * container, so every non-real-time container on the way must be a clocked container. If that
     * container reports zero listeners, it is removed from the table and returned for release.
     * Otherwise, or for a null container, the method returns null.
     */
    private IRealTimeQuoteContainer detachListener(IUpdateListener listener, IQuoteContainer container) {
        if (container != null) {
            container.removeUpdateListener(listener);
            IQuoteContainer releasedContainer = container;
            while (!(releasedContainer instanceof IRealTimeQuoteContainer)) {
                releasedContainer = ((IClockedQuoteContainer) releasedContainer).getParentContainer();
            }
            if (releasedContainer.getUpdateListenersCount() == 0) {
                containers.remove(releasedContainer.getQuoteKey());
                return (IRealTimeQuoteContainer) releasedContainer;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * A container that lost its last listener is released through a queued ReleaseTask, which
     * reports the unsubscription itself. Otherwise the callback gets UNSUBSCRIPTION_COMPLETED
     * immediately.
     */
    public synchronized void removeUpdateListener(IUpdateListener listener, IQuoteContainer container,
                                                  IRequestCallback callback) {
        IRealTimeQuoteContainer toRelease = detachListener(listener, container);
        if (toRelease != null) {
            IPushSessionManager ssman = OSGiServices.get(IPushSessionManager.class);
            IPushTask releaseTask = new ReleaseTask(toRelease, callback);
            ssman.addTask(releaseTask);
        } else if (callback != null) {
            callback.subscriptionStateChanged(UNSUBSCRIPTION_COMPLETED);
        }
    }

    public synchronized void removeUpdateListener(Collection listeners, Collection dataObjects) {
        removeUpdateListener(listeners, dataObjects, null);
    }

    /**
     * Walks listeners and dataObjects in step, so dataObjects must be at least as long as
     * listeners. Each data element may be a push data object, whose container is used, or a
     * container itself; any other element is skipped. All containers freed this way go into one
     * ReleaseTask.
     */
    public synchronized void removeUpdateListener(Collection listeners, Collection dataObjects,
                                                  IRequestCallback callback) {
        Collection toRelease = new LinkedList();
        Iterator containerIt = dataObjects.iterator();
        Iterator listenerIt = listeners.iterator();
        while (listenerIt.hasNext()) {
            Object data = containerIt.next();
            IUpdateListener listener = (IUpdateListener) (listenerIt.next());
            IQuoteContainer container = null;
            if (data instanceof IPushData) {
                container = ((IPushData) data).getQuoteContainer();
            } else if (data instanceof IQuoteContainer) {
                container = (IQuoteContainer) data;
            }
            if (container != null) {
                IRealTimeQuoteContainer toRel = detachListener(listener, container);
                if (toRel != null) {
                    toRelease.add(toRel);
                }
            }
        }
        if (toRelease.size() > 0) {
            IPushSessionManager ssman = OSGiServices.get(IPushSessionManager.class);
            IPushTask releaseTask = new ReleaseTask(toRelease, callback);
            ssman.addTask(releaseTask);
        } else {
            if (callback != null) {
                callback.subscriptionStateChanged(UNSUBSCRIPTION_COMPLETED);
            }
        }

    }

    public int getContainerNum() {
        return containers.size();
    }

    public void dumpContainers() {
        Enumeration en = containers.keys();
        while (en.hasMoreElements()) {
            logger.log(4, en.nextElement().toString());
        }
    }

    /**
     * Queued task that releases either one real-time container or a collection of them, depending
     * on which constructor built it.
     */
    static class ReleaseTask implements IPushTask {
        Object target;
        IRequestCallback callback;

        ReleaseTask(IRealTimeQuoteContainer container, IRequestCallback callback) {
            this.target = container;
            this.callback = callback;
        }

        ReleaseTask(Collection containers, IRequestCallback callback) {
            this.target = containers;
            this.callback = callback;
        }

        /**
         * Reports deletion start, releases through the session manager, then reports deletion done
         * and unsubscription completed, in that order. Without a callback only the release
         * happens.
         */
        @Override
        public void process() {
            if (callback != null) {
                callback.subscriptionStateChanged(CONTAINER_DELETION_STARTED);
            }
            if (target instanceof IRealTimeQuoteContainer) {
                OSGiServices.get(IPushSessionManager.class).release(
                    (IRealTimeQuoteContainer) target);
            } else {
                OSGiServices.get(IPushSessionManager.class).release((Collection) target);
            }
            if (callback != null) {
                callback.subscriptionStateChanged(CONTAINER_DELETION_DONE);
                callback.subscriptionStateChanged(UNSUBSCRIPTION_COMPLETED);
            }
        }
    }

    /**
     * Reuses the parent's clocked child for this delay when one exists, adding the listener while
     * holding that child's lock. If the child has been trashed, a new clocked container with fresh
     * clocked data is added to the parent and then gets the listener. A trashed exception at that
     * point is only logged.
     */
    protected synchronized IClockedQuoteContainer getClockedQuoteContainer(RealTimeQuoteContainer parent, long delay,
                                                                               IUpdateListener listener) {
        IClockedQuoteContainer container = parent.getClockedContainer(delay);

        if (container != null) {
            synchronized (container) {
                try {
                    container.addUpdateListener(listener);
                } catch (ContainerTrashedException e) {
                    // a kidobott kontener helyett ujat hozunk letre
                    container = null;
                }
            }
            if (container != null) {
                return container;
            }
        }
        IClockedData clockedData = createClockedData(parent, delay);

        container = new ClockedQuoteContainer(parent, delay, clockedData);
        try {
            parent.addClockedContainer(container);
            container.addUpdateListener(listener);
        } catch (ContainerTrashedException e) {
            logger.log(1, e);
        }
        return container;
    }

    /**
     * A varakozo taszkok kozott keres olyat, amelyhez a callback hozzaadhato.
     */
    private boolean mergeIntoPendingTask(IRequestCallback callback, List newContainers) {
        // Assumes that the session manager's task processor is a PushTaskProcessor, because its
        // FIFO queue is scanned directly. The scan holds the queue's next-lock and stops at the
        // first QuotePushTask that accepts the callback for these containers and this type. A
        // false result leaves completing the callback to the caller.
        FifoQueue queue = ((PushTaskProcessor) OSGiServices.get(IPushSessionManager.class)
                .getPushTaskProcessor()).getQueue();
        int type = getType();
        synchronized (queue.getNextLock()) {
            Iterator it = queue.iterator();
            while (it.hasNext()) {
                Object task = it.next();
                if (task instanceof QuotePushTask) {
                    if (((QuotePushTask) task).addCallbackIfListMatches(callback, newContainers, type)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
