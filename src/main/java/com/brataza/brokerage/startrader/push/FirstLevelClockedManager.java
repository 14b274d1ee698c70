/*
 * Publishes the clocked first-level manager as an OSGi service once its required services are
 * available. Before registering, it takes its quote containers from the realtime first-level
 * manager. Each add-listener method hands the work to the inherited update-listener implementation
 * with the fixed value 500L, and only the three-argument overload passes a request callback.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.lib.osgi.utilities.IOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.lib.osgi.utilities.ProvidedServices;
import com.brataza.lib.osgi.utilities.RequiredServices;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IFirstLevelClockedManager;
import com.brataza.service.bm.marketdata.push.IFirstLevelRealtimeManager;
import com.brataza.service.bm.marketdata.push.IPullQuoteManager;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.bm.marketdata.push.IRequestCallback;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import java.util.Collection;

import org.osgi.framework.BundleContext;

public class FirstLevelClockedManager
    extends AbstractFirstLevelManager
    implements IFirstLevelClockedManager, IOSGiService
{
    public void start(BundleContext context)
        throws Exception
    {
        // Registration waits for these five services; the realtime manager among them supplies the
        // containers below.
        RequiredServices servicesNeeded = new RequiredServices(new Class[] 
        { ICSValueFactory.class,  IPushSessionManager.class, IQuoteKeyFactory.class, 
                IPullQuoteManager.class, IFirstLevelRealtimeManager.class });

        ProvidedServices servicesProvided = new ProvidedServices() {

            @Override
            protected void registerServices() {
                try {
                    // The service is cast to the concrete FirstLevelRealtimeManager, so any other
                    // implementation of the interface ends up in the catch block.
                    FirstLevelClockedManager.this.containers = ((FirstLevelRealtimeManager)OSGiServices.get(IFirstLevelRealtimeManager.class)).getQuoteContainers();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Runs after the containers are taken, so the service is published with them set.
                // If taking them fails, the trace is printed and registration still goes ahead
                // with containers unchanged.
                super.registerServices();
            }
            
            
        };
        servicesProvided.addProvidedService(IFirstLevelClockedManager.class, this);

        OSGiServices.addListener(servicesNeeded, servicesProvided, getClass());        
    }

    /**
     * Nothing is torn down on stop.
     */
    public void stop(BundleContext context) throws Exception {}

    @Override
    public IFirstLevel addFirstLevelListener(IQuoteKey k, IUpdateListener l)
    {        
        // The inherited result is cast to IFirstLevel, and no request callback is passed.
        return (IFirstLevel)addUpdateListenerImpl(k, l, 500L,null);
    }

	public Collection addFirstLevelListeners(Collection q, Collection l)
	{
        return addUpdateListenersImpl(q, l, 500L,null);
	}

	@Override
	public Collection addFirstLevelListeners(Collection quotes, Collection callbacks, IRequestCallback requestCallback) {
        return addUpdateListenersImpl(quotes, callbacks, 500L,requestCallback);
	}
}
