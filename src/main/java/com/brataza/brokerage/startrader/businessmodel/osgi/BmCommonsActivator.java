/*
 * Bundle entry point that, on start, passes the FormaterFactoryRelease class to
 * OSGiServices.register; stop does nothing.
 */
package com.brataza.brokerage.startrader.businessmodel.osgi;

import com.brataza.brokerage.startrader.businessmodel.consorsvalues.formaters.FormaterFactoryRelease;
import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator for the Bm-commons bundle.
 */
public class BmCommonsActivator implements BundleActivator {

  /**
   * Register the services.
   *
   * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
   */
  public void start(BundleContext bundleContext) throws Exception {
	  // Only the class is passed here, not a built instance.
	  OSGiServices.register(FormaterFactoryRelease.class);
  }

  /**
   * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
   */
  public void stop(BundleContext bundleContext) throws Exception {
  }

}
