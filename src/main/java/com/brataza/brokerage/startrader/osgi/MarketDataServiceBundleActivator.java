/*
 * Registers the bundle's market data classes as services when the bundle starts, by passing each
 * class to OSGiServices.register in a fixed order. The stop callback has an empty body, so this
 * activator itself undoes none of those registrations.
 */
package com.brataza.brokerage.startrader.osgi;

import com.brataza.brokerage.startrader.businessmodel.news.NewsService;
import com.brataza.brokerage.startrader.businessmodel.quotekeylinks.QuoteKeyLinksManager;
import com.brataza.brokerage.startrader.businessmodel.securityInfo.SecurityInfoManager;
import com.brataza.brokerage.startrader.push.FirstLevelClockedManager;
import com.brataza.brokerage.startrader.push.FirstLevelRealtimeManager;
import com.brataza.brokerage.startrader.push.IndexManager;
import com.brataza.brokerage.startrader.push.PullQuoteManager;
import com.brataza.brokerage.startrader.push.PushQuotesConfig;
import com.brataza.brokerage.startrader.push.PushSessionManager;
import com.brataza.brokerage.startrader.push.QuoteActivationManager;
import com.brataza.brokerage.startrader.push.QuotePushStateModel;
import com.brataza.brokerage.startrader.push.SecondLevelClockedManager;
import com.brataza.brokerage.startrader.push.SecondLevelRealtimeManager;
import com.brataza.brokerage.startrader.push.SubscriptionController;
import com.brataza.brokerage.startrader.push.alerts.AlertManager;
import com.brataza.brokerage.startrader.quotekey.QuoteKeyFactory;
import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Simple class activator that is called when the bundle starts and stops. This is the place where to register a
 * class as a "service".
 */
public class MarketDataServiceBundleActivator implements BundleActivator {

    /**
     * The BundleContext passed in is not used; registration goes through the OSGiServices helper,
     * one class per call. An exception thrown by any call leaves start before the remaining
     * registrations.
     */
    @Override
    public void start(final BundleContext bc) throws Exception {
        // The push configuration is registered before any of the push managers listed below it.
        OSGiServices.register(PushQuotesConfig.class);
        OSGiServices.register(QuoteKeyLinksManager.class);
        OSGiServices.register(AlertManager.class);
        OSGiServices.register(NewsService.class);
        OSGiServices.register(QuoteActivationManager.class);
        OSGiServices.register(IndexManager.class);
        OSGiServices.register(SubscriptionController.class);
        OSGiServices.register(QuotePushStateModel.class);
        OSGiServices.register(PullQuoteManager.class);
        // The realtime and clocked managers for the first and second level are registered back to
        // back.
        OSGiServices.register(FirstLevelRealtimeManager.class);
        OSGiServices.register(FirstLevelClockedManager.class);
        OSGiServices.register(SecondLevelRealtimeManager.class);
        OSGiServices.register(SecondLevelClockedManager.class);
        OSGiServices.register(PushSessionManager.class);
        OSGiServices.register(SecurityInfoManager.class);
        OSGiServices.register(QuoteKeyFactory.class);

    }

    /**
     * The body is empty, so stop ignores its context and removes nothing that start registered.
     */
    @Override
    public void stop(final BundleContext bc) throws Exception {

    }
}
