/*
 * Registers the DE PRO counting, realtime merge and clocked merge services after the base
 * activator has started, and does no teardown when stopped.
 */
package com.brataza.brokerage.startrader.osgi;

import com.brataza.brokerage.startrader.push.de.pro.CountingOwnOrdersServiceDEPRO;
import com.brataza.brokerage.startrader.push.de.pro.MarketDataMergeClockedServiceDEPRO;
import com.brataza.brokerage.startrader.push.de.pro.MarketDataMergeRealtimeServiceDEPRO;
import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleContext;

public class MarketDataMergeServiceBundleActivatorDEPRO extends MarketDataMergeServiceBundleActivator {

    @Override
    public void start(BundleContext context) throws Exception {
        // The base start runs first, so its own setup is done before the three services below are
        // registered in the order listed.
        super.start(context);
        OSGiServices.register(CountingOwnOrdersServiceDEPRO.class);
        OSGiServices.register(MarketDataMergeRealtimeServiceDEPRO.class);
        OSGiServices.register(MarketDataMergeClockedServiceDEPRO.class);

    }

    /**
     * Empty body: it neither calls the base stop nor unregisters the services registered in start.
     */
    public void stop(BundleContext context) throws Exception {
    }

}
