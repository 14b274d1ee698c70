package com.brataza.impl.core.clientcore.csvalues.osgi;

import com.brataza.impl.core.clientcore.csvalues.CSValueFac;
import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * OSGi activator for the ics value factory bundle. This activator is needed to register the service in OSGi service
 * registry.
 **/
public class CSValueFactoryActivator
  implements BundleActivator
{

  /**
   * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
   */

  public void start(BundleContext bc)
    throws Exception
  {
    // Registers CSValueFac when the bundle starts. stop does nothing here, so nothing is
    // unregistered by this class.
    OSGiServices.register(CSValueFac.class);
  }

  /**
   * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
   */
  public void stop(BundleContext bc)
    throws Exception
  {
  }

}
