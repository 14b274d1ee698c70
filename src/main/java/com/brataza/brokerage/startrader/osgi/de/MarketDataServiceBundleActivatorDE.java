package com.brataza.brokerage.startrader.osgi.de;

import com.brataza.brokerage.startrader.businessmodel.de.QuoteManagerDE;
import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Bundle Activator fuer den MarketData Service (DE part).
 */
public class MarketDataServiceBundleActivatorDE implements BundleActivator {


	/**
	 * Default constructor
	 */
	public MarketDataServiceBundleActivatorDE() {
	}


	/**
	 * Registers the QuoteManagerDE service.
	 *
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		// QuoteManagerDE is registered by class rather than by instance, and stop() below leaves
		// this registration untouched.
		OSGiServices.register(QuoteManagerDE.class);
	}

	/**
	 * Does nothing.
	 *
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {

	}

}
