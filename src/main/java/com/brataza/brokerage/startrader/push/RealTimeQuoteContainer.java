/*
 * Holds the real-time push data for one quote key and hands each backend update on to its
 * listeners. callbackNewQuote splits events into errors, which are stored on the quote key, and
 * data, which first heals a stored error, then initializes the data object once under
 * initializerMuteEx, then updates it and notifies listeners. Clocked containers are kept per
 * update interval and receive updates as update listeners. setRealtimeData has to be called before
 * the first data event, because that path uses realtimeData without a null check.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.Subscription;
import com.brataza.service.bm.marketdata.push.ContainerTrashedException;
import com.brataza.service.bm.marketdata.push.IClockedQuoteContainer;
import com.brataza.service.bm.marketdata.push.IMdalCallback;
import com.brataza.service.bm.marketdata.push.IPushData;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IPushEvents;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.bm.marketdata.push.IRealTimeData;
import com.brataza.service.bm.marketdata.push.IRealTimeQuoteContainer;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import java.util.Hashtable;

public class RealTimeQuoteContainer extends AbstractQuoteContainer implements IRealTimeQuoteContainer {

    /**
     * Null until setRealtimeData; a data event before then fails in initializeData or update.
     */
    IRealTimeData realtimeData = null;
    private MdalDataRequest request = null;
    /**
     * One clocked container per interval in milliseconds; adding a second with the same interval
     * replaces the first in this map.
     */
    Hashtable<Long, IClockedQuoteContainer> clockedContainers = new Hashtable();
    /**
     * Only stored and swapped here; nothing in this class calls it.
     */
    IMdalCallback callback = null;

    RealTimeQuoteContainer(IQuoteKey quoteKey,
            MdalDataRequest request) {
        super(quoteKey);
        this.request = request;
    }

    RealTimeQuoteContainer(IQuoteKey quoteKey) {
        super(quoteKey);
    }

    /**
     * Used only by DUMMY_QUOTE_CONTAINER, which has no quote key.
     */
    private RealTimeQuoteContainer() {
    }

    public MdalDataRequest getRequest() {
        return request;
    }

    @Override
    public void setRequest(MdalDataRequest request) {
        this.request = request;
    }

    @Override
    public void callbackNewQuote(MdalDataObject data, Subscription sub,
            IPushEvent evt) {

        if (evt.isError()) {
            setError(evt);
            synchronized (initializerMuteEx) {
                // Only the first error before any initialization marks the container
                // initialized-with-error and fires the initialization, so that waiters are
                // released; any later error is only logged.
                if (!this.isInitialized() && !this.isInitializedWithError) {
                    StringBuffer sb = new StringBuffer(data.getStatusMessage());
                    sb.append(": ").append(data.getStatusMessage());
                    OSGiServices.get(IPushSessionManager.class).
                            logMDGSubscriptionInitialized(sub, sb.toString());
                    this.isInitializedWithError = true;
                    this.fireInititalized();
                } else {
                    OSGiServices.get(IPushSessionManager.class).
                            logMDGMessage(new String[]{"troubled container " + sub.getRequest(),
                                    new StringBuffer("with error: ").
                                    append(data.getStatusMessage()).
                                    append(" - ").
                                    append(data.getStatusMessage()).
                                    toString()});
                }
            }
        } else {
            if (hasError()) {
                // The logged description prefers the exception description and falls back to the
                // localized value when that is null or empty.
                ICSQuoteKeyError existingError = quoteKey.getExternalError();
                String errDescr = existingError.getExceptionDescription();
                if (errDescr == null || errDescr.length() == 0) {
                    errDescr = existingError.getLocalizedValue();
                }
                OSGiServices.get(IPushSessionManager.class).
                        logMDGMessage(new String[]{"healed container " + sub.getRequest(),
                                "from error: " + errDescr});
                // The error is cleared by storing a new ICSQuoteKeyError from the value factory,
                // which also sends an ERROR event to listeners.
                setError(OSGiServices.get(ICSValueFactory.class).get(ICSQuoteKeyError.class));
            }

            synchronized (initializerMuteEx) {
                // The first data event logs the subscription and initializes the data object with
                // it; later events skip this.
                if (!this.isInitialized()) {
                    OSGiServices.get(IPushSessionManager.class).
                            logMDGSubscriptionInitialized(sub, null);
                    initializeData(data);
                }
            }

            // Runs after initialization as well, so the first data object is applied both by init
            // and by update.
            realtimeData.update(data);
            // Stamped 10 ms ahead of the current time; both setError variants reset it to 0.
            lastTimeMsec = System.currentTimeMillis() + 10;

            notifyListeners(evt);
        }
    }

    void initializeData(MdalDataObject dataObj) {
        // The same lock is already held when called from callbackNewQuote; Java monitors are
        // reentrant, so this nesting is fine.
        synchronized (this.initializerMuteEx) {
            this.realtimeData.init(dataObj);
            this.isInitialized = true;
            this.lastTimeMsec = System.currentTimeMillis() + 10;
            this.fireInititalized();
        }
    }

    /**
     * Returns the previous callback, null on the first call.
     */
    public IMdalCallback setCallback(IMdalCallback aCallback) {
        IMdalCallback oldCallback = this.callback;
        this.callback = aCallback;
        return oldCallback;
    }

    public IMdalCallback getCallback() {
        return this.callback;
    }

    IClockedQuoteContainer getClockedContainer(long updateInterval) {
        // Gives null when no clocked container has been added for this interval.
        return clockedContainers.get(new Long(updateInterval));
    }

    void addClockedContainer(IClockedQuoteContainer clockedQuoteContainer) throws ContainerTrashedException {
        clockedContainers.put(new Long(clockedQuoteContainer.getUpdateInterval()),
                clockedQuoteContainer);
        // Registering it as an update listener is what makes notifyListeners reach the clocked
        // container.
        this.addUpdateListener(clockedQuoteContainer);
    }

    @Override
    public IPushData getDataObject() {
        return this.realtimeData;
    }

    public void setRealtimeData(IRealTimeData data) {
        this.realtimeData = data;
    }

    public void setError(IPushEvent evt) {
        // The event info has to be an ICSQuoteKeyError, otherwise the cast throws
        // ClassCastException before any state changes; the event's action is then set to ERROR
        // before listeners get it.
        quoteKey.setExternalError((ICSQuoteKeyError) evt.getInfo());
        lastTimeMsec = 0L;
        evt.setAction(IPushEvents.ERROR);
        notifyListeners(evt);
    }

    public void setError(ICSQuoteKeyError error) {
        quoteKey.setExternalError(error);
        lastTimeMsec = 0L;
        // With no incoming event, a new ERROR event of type 0 is built for the listeners.
        notifyListeners(new PushEvent(0, IPushEvents.ERROR));
    }

    public boolean hasError() {
        return quoteKey.hasError();
    }
    /**
     * Shared placeholder: adding a clocked container throws, and adding or removing update
     * listeners is silently ignored.
     */
    public static final IRealTimeQuoteContainer DUMMY_QUOTE_CONTAINER =
            new RealTimeQuoteContainer() {
                @Override
                public void addClockedContainer(IClockedQuoteContainer arg0) {
                    throw new RuntimeException("cannot add clocked Container to DUMMY.");
                }

                @Override
                public void addUpdateListener(IUpdateListener listener) {
                }

                @Override
                public void removeUpdateListener(IUpdateListener listener) {
                }
            };
}
