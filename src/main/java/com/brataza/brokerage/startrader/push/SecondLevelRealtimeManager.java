package com.brataza.brokerage.startrader.push;

import com.brataza.lib.osgi.utilities.IOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.lib.osgi.utilities.ProvidedServices;
import com.brataza.lib.osgi.utilities.RequiredServices;
import com.brataza.service.bm.marketdata.push.IRequestCallback;
import com.brataza.service.bm.marketdata.push.ISecondLevel;
import com.brataza.service.bm.marketdata.push.ISecondLevelManager;
import com.brataza.service.bm.marketdata.push.ISecondLevelRealtimeManager;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import java.util.Collection;

import org.osgi.framework.BundleContext;

/**
 * Implements the service that manages the second level quote containers and their listeners.
 * Listeners are added by calling the 'addSecondLevelListener' methods. 
 *
 */
public class SecondLevelRealtimeManager extends AbstractSecondLevelManager implements
		ISecondLevelRealtimeManager, IOSGiService {
	
	public SecondLevelRealtimeManager() {
	}

	/**
	 * The OSGi start method. Called by the OSGi environment.
	 */
	public void start (BundleContext context) throws Exception {
		// Both factories must be available before this manager's services are registered.
		RequiredServices reqServices = new RequiredServices(new Class[] { ICSValueFactory.class, IQuoteKeyFactory.class });
		
		ProvidedServices provServices = new ProvidedServices() {
			@Override
			protected void registerServices () {
				try {
					// The dummy quote key is mapped to the dummy container before the services are
					// registered, so lookups of that key find it from the start. If this fails,
					// the error is only printed and registration goes on without the entry.
					SecondLevelRealtimeManager.this.containers.put(OSGiServices.get(IQuoteKeyFactory.class).getDummyQuoteKey(), RealTimeQuoteContainer.DUMMY_QUOTE_CONTAINER);
				} catch(Exception e) {
					e.printStackTrace();
				}
				super.registerServices();
			}
		};
		// The same instance serves both interfaces.
		provServices.addProvidedService(ISecondLevelManager.class, this);
		provServices.addProvidedService(ISecondLevelRealtimeManager.class, this);
		
		OSGiServices.addListener(reqServices, provServices, getClass());
	}
	
	/**
	 * The OSGi stop method. Called by the OSGi environment; does nothing.
	 */
	public void stop(BundleContext context) throws Exception {
	}
		
	/**
	 * Add a new update listener for a quotekey.
	 * @param quoteKey		The quote key to identify the container
	 * @param listener		The listener to be notified on changes
	 * @return				The second level for the quote key
	 */
	public ISecondLevel addSecondLevelListener(IQuoteKey quoteKey,
			IUpdateListener listener) {
		// Single-key variant: there is no callback, and the result is the second level for that
		// key.
		return (ISecondLevel)addUpdateListenerImpl(quoteKey, listener, 0L, null);
	}
	
	public Collection addSecondLevelListeners(Collection quoteKeys,
			Collection listeners,
			IRequestCallback callback) {
		// Bulk variant: the callback is passed through to the base implementation.
		return addUpdateListenersImpl(quoteKeys, listeners, 0L, callback);
 	}

}
