/*
 * Registers the bundle's ordering services, order draft factories and limit configuration services
 * with OSGiServices when the bundle starts, handing over one class per call in a fixed order.
 */
package com.brataza.impl.bm.ordering;

import com.brataza.impl.legacy.OrderDraftConverterFactory;
import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class OrderingBundleActivator implements BundleActivator {

	public void start(BundleContext context) throws Exception {
		OSGiServices.register(OrderAddServiceImpl.class);
		OSGiServices.register(OrderDraftConverterFactory.class);
		OSGiServices.register(OrderVerificationService.class);
		OSGiServices.register(OrderCancelServiceImpl.class);
		OSGiServices.register(PredefinedOrdersService.class);
		OSGiServices.register(PredefinedOrderDraftFactory.class);
		OSGiServices.register(LimitConfigurationService.class);
		OSGiServices.register(OCTLimitConfigurationService.class);
		OSGiServices.register(OrderLimitService.class);
		
	}

	/**
	 * Nothing is unregistered or released when the bundle stops.
	 */
	public void stop(BundleContext context) throws Exception {

	}

}
