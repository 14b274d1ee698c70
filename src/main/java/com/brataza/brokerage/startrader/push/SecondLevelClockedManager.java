/*
 * Serves clocked second-level order book subscriptions, always using a fixed 500 ms update
 * interval. start waits for the value factory, the quote key factory and the real-time
 * second-level manager, then takes over the real-time manager's container map before publishing
 * itself as ISecondLevelClockedManager. Both add methods pass on to the shared base class with
 * this interval, so the clocked containers end up on the same quote containers as the real-time
 * subscriptions.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.lib.osgi.utilities.IOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.lib.osgi.utilities.ProvidedServices;
import com.brataza.lib.osgi.utilities.RequiredServices;
import com.brataza.service.bm.marketdata.push.IRequestCallback;
import com.brataza.service.bm.marketdata.push.ISecondLevel;
import com.brataza.service.bm.marketdata.push.ISecondLevelClockedManager;
import com.brataza.service.bm.marketdata.push.ISecondLevelRealtimeManager;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import java.util.Collection;

import org.osgi.framework.BundleContext;

public class SecondLevelClockedManager extends AbstractSecondLevelManager
        implements ISecondLevelClockedManager, IOSGiService {

    @Override
    public void start(BundleContext bc) throws Exception {
        RequiredServices servicesRequired = new RequiredServices(new Class[]{
                ICSValueFactory.class,
                IQuoteKeyFactory.class,
                ISecondLevelRealtimeManager.class});
        ProvidedServices servicesProvided = new ProvidedServices() {
            @Override
            protected void registerServices() {
                // The map is shared, not copied; the cast needs the concrete
                // SecondLevelRealtimeManager, and any failure is only printed, after which the
                // service is still registered with containers unchanged.
                try {
                    //set the map of quoteContainers from realtime-Manager
                    containers = ((SecondLevelRealtimeManager) OSGiServices.get(ISecondLevelRealtimeManager.class)).getQuoteContainers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called after the map is shared, so callers of the published service see the
                // real-time containers.
                super.registerServices();
            }
        };

        servicesProvided.addProvidedService(ISecondLevelClockedManager.class, this);

        OSGiServices.addListener(servicesRequired, servicesProvided, this.getClass());
    }

    /**
     * Does nothing; the shared container map stays in place.
     */
    @Override
    public void stop(BundleContext bc) throws Exception {
    }

    public ISecondLevel addSecondLevelListener(IQuoteKey key, IUpdateListener updateListener) {
        // A 500 ms interval and no request callback are used; the result is cast to ISecondLevel,
        // so the base class has to return second-level data here.
        return (ISecondLevel) addUpdateListenerImpl(key, updateListener, 500L, null);
    }

    @Override
    public Collection addSecondLevelListeners(Collection aListenerCollection, Collection aKeyList, IRequestCallback callBack) {
        // Batch variant with the same 500 ms interval; the caller's callback is passed through
        // unchanged.
        return addUpdateListenersImpl(aListenerCollection, aKeyList, 500L, callBack);
    }
}
