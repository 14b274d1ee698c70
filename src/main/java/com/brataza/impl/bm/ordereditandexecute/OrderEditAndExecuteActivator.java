/*
 * Registers OrderEditAndExecuteManager through OSGiServices when the bundle starts; stop is empty,
 * so nothing is unregistered here.
 */
package com.brataza.impl.bm.ordereditandexecute;

import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class OrderEditAndExecuteActivator implements BundleActivator {

	@Override
	public void start(BundleContext context) throws Exception {
		OSGiServices.register(OrderEditAndExecuteManager.class);

	}

	@Override
	public void stop(BundleContext context) throws Exception {

	}

}
