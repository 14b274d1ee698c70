/*
 * Bundle activator that, on start, registers four service classes with OSGiServices: the business
 * model configuration, two late-push helpers and OrderService, in that order. stop does nothing,
 * so nothing is unregistered here.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class OrderServiceBundleActivator implements BundleActivator {

	public OrderServiceBundleActivator() {
	}

	@Override
	public void start(BundleContext bc) throws Exception {
		OSGiServices.register(BusinessModelConfigurationImpl.class);
		OSGiServices.register(LatePushConnector.class);
		OSGiServices.register(LatePushConnectorHelper.class);
		OSGiServices.register(OrderService.class);
	}

	@Override
	public void stop(BundleContext bc) throws Exception {
	}

}
