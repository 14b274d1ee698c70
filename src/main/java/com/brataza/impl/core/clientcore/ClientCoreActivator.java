/*
 * Registers three factory classes through OSGiServices.register when the bundle starts. Stopping
 * the bundle does nothing.
 */
package com.brataza.impl.core.clientcore;

import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class ClientCoreActivator implements BundleActivator {
	public void start(BundleContext context) throws Exception {
		// The services are registered in this order. Stop never unregisters them.
		OSGiServices.register(SecurityCodeFactory.class);
		OSGiServices.register(StockExchangeInfoFactory.class);
		OSGiServices.register(SecurityFactory.class);
	}

	public void stop(BundleContext context) throws Exception {
		// No cleanup
	}
}
