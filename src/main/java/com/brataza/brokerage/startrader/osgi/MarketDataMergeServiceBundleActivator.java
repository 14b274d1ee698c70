/*
 * When the bundle starts, passes the MarketDataMergeService class to OSGiServices.register; stop
 * does no work, so nothing in this activator undoes that registration.
 */
package com.brataza.brokerage.startrader.osgi;

import com.brataza.brokerage.startrader.push.MarketDataMergeService;
import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class MarketDataMergeServiceBundleActivator implements BundleActivator {

    @Override
    public void start(BundleContext context) throws Exception {
	OSGiServices.register(MarketDataMergeService.class);

    }

    @Override
    public void stop(BundleContext context) throws Exception {
	// nothing to do

    }

}
