/*
 * Builds merged first- and second-level market-data subscriptions from the first- and second-level
 * managers. It passes changes straight on to listeners, unlike the clocked service, which requires
 * this service. It is registered under the general merge-service interface as well as its own
 * realtime interface. Only first-level subscriptions are also registered as compute listeners on
 * the counting own-orders service. Second-level subscriptions are created without that
 * registration.
 */
package com.brataza.brokerage.startrader.push.de.pro;

import com.brataza.brokerage.startrader.push.FirstSecondLevelSubscription;
import com.brataza.brokerage.startrader.push.MarketDataMergeService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.push.ISecondLevelManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.push.IMarketDataMergeService;
import com.brataza.service.core.push.de.pro.ICountingOwnOrdersServiceDEPRO;
import com.brataza.service.core.push.de.pro.IMarketDataMergeRealtimeServiceDEPRO;

import org.osgi.framework.BundleContext;

public class MarketDataMergeRealtimeServiceDEPRO extends
		MarketDataMergeService implements IMarketDataMergeRealtimeServiceDEPRO {

	@Override
	protected void initService(BundleContext context) {
		setRequiredServices(

				// CountingOwnOrders
				ICountingOwnOrdersServiceDEPRO.class,

				ICSValueFactory.class,

				IFirstLevelManager.class, ISecondLevelManager.class);

		setProvidedServices(

				// PushService
				IMarketDataMergeService.class,

				IMarketDataMergeRealtimeServiceDEPRO.class

		);
	}

	@Override
	protected FirstSecondLevelSubscription createFirstLevelSubscription(
			IQuoteKey quoteKey) {
		FirstSecondLevelSubscriptionDEPRO firstSecondLevelMerge = new FirstSecondLevelSubscriptionDEPRO(
				quoteKey, this);

		// The own-orders service is looked up at call time, so it must be available then, which is
		// why initService lists it as required.
		OSGiServices.<ICountingOwnOrdersServiceDEPRO> get(
				ICountingOwnOrdersServiceDEPRO.class).addComputeListener(
				firstSecondLevelMerge);

		return firstSecondLevelMerge;
	}

	@Override
	protected FirstSecondLevelSubscription createSecondLevelSubscription(
			IQuoteKey quoteKey) {
		return new FirstSecondLevelSubscriptionDEPRO(quoteKey, this);
	}

}
