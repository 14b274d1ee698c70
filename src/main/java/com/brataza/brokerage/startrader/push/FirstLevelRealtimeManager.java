/*
 * OSGi service that registers itself as the first-level manager and first-level realtime manager.
 * start declares the services it needs; once they are available, the provided-services hook maps
 * the dummy quote key to the dummy quote container and then registers. The listener methods
 * delegate to the base class with a 0L argument and a null or given request callback.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.lib.osgi.utilities.IOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.lib.osgi.utilities.ProvidedServices;
import com.brataza.lib.osgi.utilities.RequiredServices;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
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

public class  FirstLevelRealtimeManager extends AbstractFirstLevelManager implements IFirstLevelManager,IFirstLevelRealtimeManager,  IOSGiService {

	public void start(BundleContext context) throws Exception {
		// Registration waits until all four of these services are present.
		RequiredServices reqServices = new RequiredServices(new Class[]{ICSValueFactory.class,
				                                                        IPushSessionManager.class,
				                                                        IQuoteKeyFactory.class,
				                                                        IPullQuoteManager.class});

		ProvidedServices provServices = new ProvidedServices(){
			@Override
			protected void registerServices() {
				// The dummy key is mapped to the dummy container before registration, so a lookup
				// of the dummy key finds it as soon as the service is visible; if this fails, the
				// trace is printed and registration still goes ahead.
				try {
					FirstLevelRealtimeManager.this.containers.put(
					OSGiServices.get(IQuoteKeyFactory.class).getDummyQuoteKey(),
					RealTimeQuoteContainer.DUMMY_QUOTE_CONTAINER);
				}catch(Exception e) {
					e.printStackTrace();
				}
				super.registerServices();
			}
		};

		provServices.addProvidedService(IFirstLevelManager.class, this);
		provServices.addProvidedService(IFirstLevelRealtimeManager.class, this);

		OSGiServices.addListener(reqServices, provServices, this.getClass());
	}

	/**
	 * Does nothing; the containers map and the registrations are left as they are.
	 */
	public void stop(BundleContext context) throws Exception {

	}


	/**
	 * The cast requires the base implementation to return an IFirstLevel for the key.
	 */
	public IFirstLevel addFirstLevelListener(IQuoteKey orderKey,
			IUpdateListener updateListener) {
		return (IFirstLevel) addUpdateListenerImpl(orderKey, updateListener, 0L, null);
	}

	public Collection addFirstLevelListeners(
			Collection updatedQuoteKeys,
			Collection updateCallbacks) {
		return addUpdateListenersImpl(updatedQuoteKeys,
				updateCallbacks,
				0L,
				null);
	}

	/**
	 * Same as the two-argument form, except the request callback is passed on instead of null.
	 */
	public Collection addFirstLevelListeners(Collection updatedQuoteKeys,
			Collection updateCallbacks, IRequestCallback pushCallback) {
		return addUpdateListenersImpl(updatedQuoteKeys,
                                      updateCallbacks,
                                      0L, pushCallback);

	}

}
