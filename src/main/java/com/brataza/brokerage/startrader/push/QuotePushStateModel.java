/*
 * Tracks whether the quote push feed is online and tells change listeners and reconnect listeners.
 * Backend state events arrive in stateChanged, which maps them onto the PUSH_* codes, stores the
 * code through setState and then runs the reconnect listeners when the code is online. Once
 * ICSValueFactory and IPushSessionManager are available, start registers this object as a
 * push-session-created listener and publishes it as IQuotePushStateModel. Registration with the
 * backend for state events follows the count of change listeners.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.IOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.lib.osgi.utilities.ProvidedServices;
import com.brataza.lib.osgi.utilities.RequiredServices;
import com.brataza.mdal.backend.PushBackendManagerFactory;
import com.brataza.mdal.backend.StateChangeListener;
import com.brataza.mdal.backend.StateEvent;
import com.brataza.service.bm.marketdata.push.ICreatePushSessionListener;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.bm.marketdata.push.IQuotePushStateModel;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.com.fepush.IReconnectListener;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.StateModel;

import java.util.LinkedList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.osgi.framework.BundleContext;

public class QuotePushStateModel extends StateModel implements IFEPushState,
        StateChangeListener, ICreatePushSessionListener, IOSGiService, IQuotePushStateModel {

    /**
     * Shared by every instance; stateChanged logs each event at levels 4 and 5.
     */
    static Logger logger = Logger.getLogger(QuotePushStateModel.class.getName());

    /**
     * Kept in insertion order and not synchronized; a listener added twice stays twice and is
     * called twice per online event.
     */
    List<IReconnectListener> reconnectListeners = new LinkedList();
    /**
     * Stays PUSH_UNAVAILABLE until a backend event or a session creation sets it;
     * getStateDescription maps this code to "".
     */
    protected int state = IFEPushState.PUSH_UNAVAILABLE;

    public QuotePushStateModel() {
        // Registered for backend state changes from construction; removeImpl drops this
        // registration once the last change listener leaves, addStateListener makes it again.
        PushBackendManagerFactory.getInstance().addStateChangeListener(this);
    }

    @Override
    public void start(BundleContext bc) throws Exception {
        // Registration below is deferred until both of these services are present.
        RequiredServices servicesRequired = new RequiredServices(
                new Class[]{ICSValueFactory.class, IPushSessionManager.class});
        ProvidedServices servicesProvided = new ProvidedServices() {
            @Override
            protected void registerServices() {
                // Hooked to the session manager here, once it is known to be available, and before
                // super registers the provided service.
                OSGiServices.get(IPushSessionManager.class).
                        addPushSessionCreatedListener(QuotePushStateModel.this);
                super.registerServices();
            }
        };
        servicesProvided.addProvidedService(IQuotePushStateModel.class, this);
        OSGiServices.addListener(servicesRequired, servicesProvided, this.getClass());
    }

    /**
     * Does nothing, so the backend registration and the session listener stay in place after stop.
     */
    @Override
    public void stop(BundleContext bc) throws Exception {
    }

    @Override
    public void addStateListener(ChangeListener l) {
        // The first change listener after removeImpl dropped the registration makes it again; the
        // removal before it keeps the registration made at construction from being doubled.
        synchronized (this.listeners) {
            if (this.listeners.size() == 0) {
                PushBackendManagerFactory.getInstance().removeStateChangeListener(this);
                PushBackendManagerFactory.getInstance().addStateChangeListener(this);
            }
            super.addStateListener(l);
        }
    }

    @Override
    protected void removeImpl(ChangeListener l) {
        synchronized (this.listeners) {
            // The listener is removed first so that the size check sees the count after the
            // removal.
            super.removeImpl(l);
            if (this.listeners.size() == 0) {
                PushBackendManagerFactory.getInstance().removeStateChangeListener(this);
            }
        }
    }

    @Override
    public String getStateDescription(int state) {

        // Only online and offline have descriptions; PUSH_UNAVAILABLE and any other code give "".
        switch (state) {
            case IFEPushState.PUSH_ONLINE:
                return ONLINE_DESCR;

            case IFEPushState.PUSH_OFFLINE:
                return OFFLINE_DESCR;

            default:
                return "";
        }
    }

    public void setState(int newState) {

        // Change listeners are fired only on a real change, so two offline events in a row fire
        // once.
        if (this.state != newState) {
            this.state = newState;
            fireStateChanged();
        }
    }

    public int getState() {
        return state;
    }

    @Override
    public Exception getStateException() {
        // Always null; no exception is kept for any state.
        return null;
    }

    @Override
    public String getStateDescription() {
        return getStateDescription(getState());
    }

    @Override
    public void stateChanged(StateEvent e) {

        logger.log(4, "Push State changed by Push Session Callback: " + e.getStateAsString());

        // Every backend state other than STATE_OK counts as offline.
        int newState = IFEPushState.PUSH_OFFLINE;
        if (e.getState() == StateEvent.STATE_OK) {
            newState = IFEPushState.PUSH_ONLINE;
        }
        setState(newState);
        // The test is on the new state, not on a change, so reconnect listeners run on every OK
        // event, even when the state was already online.
        if (newState == IFEPushState.PUSH_ONLINE) {
            for (IReconnectListener listener : this.getReconnectListeners()) {
                listener.onReconnect();
            }
        }
        logger.log(5, e.getStateAsString());
    }

    @Override
    public void removeReconnectListener(IReconnectListener l) {
        reconnectListeners.remove(l);

    }

    @Override
    public void addReconnectListener(IReconnectListener l) {
        reconnectListeners.add(l);
    }

    /**
     * Returns the live list, so callers changing it change the listeners that stateChanged walks.
     */
    public List<IReconnectListener> getReconnectListeners() {
        return reconnectListeners;
    }

    @Override
    public void pushSessionCreated(ChangeEvent e) {
        // Writes the field directly instead of calling setState, so no change listener hears of
        // this switch to online.
        if (PushBackendManagerFactory.getInstance().getState().getState() == StateEvent.STATE_OK) {
            state = IFEPushState.PUSH_ONLINE;
        }
    }

}
