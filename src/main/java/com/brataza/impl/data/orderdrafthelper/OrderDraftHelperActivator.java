/*
 * On bundle start, passes OrderDraftHelperImpl to OSGiServices.register; stopping the bundle
 * performs no cleanup.
 */
package com.brataza.impl.data.orderdrafthelper;

import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class OrderDraftHelperActivator implements BundleActivator{

	public void start(BundleContext context) throws Exception {
		OSGiServices.register(OrderDraftHelperImpl.class);
	}

	/**
	 * Nothing here undoes the start-time registration.
	 */
	public void stop(BundleContext context) throws Exception {
	}

}
