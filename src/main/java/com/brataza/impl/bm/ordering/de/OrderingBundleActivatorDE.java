/*
 * On bundle start, registers the generic order change service and the German add-draft factory
 * through OSGiServices; stop performs no cleanup.
 */
package com.brataza.impl.bm.ordering.de;

import com.brataza.impl.bm.ordering.OrderChangeServiceImpl;
import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class OrderingBundleActivatorDE implements BundleActivator {

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		OSGiServices.register(OrderChangeServiceImpl.class);
		OSGiServices.register(OrderAddDraftFactoryDE.class);
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {

	}

}
