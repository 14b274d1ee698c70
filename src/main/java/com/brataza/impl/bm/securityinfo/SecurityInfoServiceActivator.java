/*
 * Registers SecurityInfoService through the OSGi helper when the bundle starts; stop does no
 * unregistering.
 */
package com.brataza.impl.bm.securityinfo;

import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class SecurityInfoServiceActivator implements BundleActivator {

	public void start(BundleContext context) throws Exception {
		
		OSGiServices.register(SecurityInfoService.class);
	}

	public void stop(BundleContext context) throws Exception {
	}
}
