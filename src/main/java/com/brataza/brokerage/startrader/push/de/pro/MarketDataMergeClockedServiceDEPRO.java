/*
 * Collects pushed market-data changes and delivers them on a fixed clock rather than one at a
 * time. Each merge subscription reports its changes through valueChanged, which folds them into
 * one cumulated push event per subscription in the shared map. run is first scheduled by
 * loadService and then reschedules itself with a delay of 500. On each run it takes the map's
 * contents and fires each stored event on its subscription, so a subscription that changes many
 * times between runs is fired once with the combined event.
 */
package com.brataza.brokerage.startrader.push.de.pro;

import com.brataza.brokerage.startrader.push.FirstSecondLevelSubscription;
import com.brataza.brokerage.startrader.push.MarketDataMergeService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevelRealtimeManager;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.bm.marketdata.push.ISecondLevelRealtimeManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.push.IFirstSecondLevelMerge;
import com.brataza.service.core.push.de.pro.ICountingOwnOrdersServiceDEPRO;
import com.brataza.service.core.push.de.pro.IMarketDataMergeClockedServiceDEPRO;
import com.brataza.service.core.push.de.pro.IMarketDataMergeRealtimeServiceDEPRO;
import com.extensions.processors.DelayedTasks;

import java.util.HashMap;

import org.osgi.framework.BundleContext;

public class MarketDataMergeClockedServiceDEPRO extends
		MarketDataMergeService implements IMarketDataMergeClockedServiceDEPRO,
		Runnable {

	/**
	 * Pending cumulated event per subscription. It is guarded by synchronizing on the map itself
	 * and is emptied on every run.
	 */
	protected HashMap<IFirstSecondLevelMerge, IPushEvent> subscriptionsToUpdate = new HashMap<IFirstSecondLevelMerge, IPushEvent>();

	@Override
	public void run() {
		updateClockedSubscriptions();
		// Rescheduling comes after the update and keeps the clock going.
		// updateClockedSubscriptions catches Exception itself, so a failed delivery does not end
		// the chain.
		DelayedTasks.rescheduleTask(this, 500);
	}

	@Override
	protected void loadService() {
		DelayedTasks.rescheduleTask(this, 500);
	}

	@Override
	protected void initService(BundleContext context) {
		setRequiredServices(

				// CountingOwnOrders
				ICountingOwnOrdersServiceDEPRO.class,

				ICSValueFactory.class,

				IFirstLevelRealtimeManager.class,
				ISecondLevelRealtimeManager.class,

				// PushService
				IMarketDataMergeRealtimeServiceDEPRO.class

		);

		setProvidedServices(

				// PushService
				IMarketDataMergeClockedServiceDEPRO.class

		);
	}

	@Override
	protected FirstSecondLevelSubscription createFirstLevelSubscription(
			IQuoteKey quoteKey) {
		FirstSecondLevelSubscriptionDEPRO firstSecondLevelMerge = new FirstSecondLevelSubscriptionDEPRO(
				quoteKey, this);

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

	@Override
	public void valueChanged(IFirstSecondLevelMerge source, IPushEvent event) {

		synchronized (subscriptionsToUpdate) {
			IPushEvent cumulatedPushEvent = subscriptionsToUpdate.get(source);

			if (cumulatedPushEvent == null) {
				// The first change for a source since the last run creates a fresh event with that
				// change's type and action. The new event then absorbs that first change, as it
				// does every later one.
				cumulatedPushEvent = OSGiServices
						.<IPushSessionManager> get(IPushSessionManager.class)
						.createPushEvent(event.getType(), event.getAction());

				subscriptionsToUpdate.put(source, cumulatedPushEvent);
				cumulatedPushEvent.cumulate(event);
			} else {
				cumulatedPushEvent.cumulate(event);
			}
		}

	}

	protected void updateClockedSubscriptions() {

		// Copying and clearing the map under the lock lets new changes collect for the next run
		// while this batch is fired outside the lock.
		HashMap<IFirstSecondLevelMerge, IPushEvent> clockSubscriptions = new HashMap<IFirstSecondLevelMerge, IPushEvent>();

		synchronized (subscriptionsToUpdate) {
			clockSubscriptions.putAll(subscriptionsToUpdate);

			subscriptionsToUpdate.clear();
		}

		try {

			for (IFirstSecondLevelMerge firstSecondLevelMerge : clockSubscriptions
					.keySet()) {
				firstSecondLevelMerge
						.fireValueChanged(clockSubscriptions
								.get(firstSecondLevelMerge));
			}

		} catch (Exception e) {
			// An exception from one subscription ends the loop for the rest of this batch, and it
			// is only printed.
			e.printStackTrace();
		}

	}
}
