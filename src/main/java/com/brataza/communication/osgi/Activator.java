/*
 * Registers two implementation classes with OSGiServices when the bundle starts, then waits for
 * IProcessorFactory as a required service; once it is available, activate hands that factory's
 * processor to RequestTools. Neither deactivate nor stop undoes any of this.
 */
package com.brataza.communication.osgi;

import com.brataza.impl.com.RequestServiceFactory;
import com.brataza.impl.com.fepush.FrontEndPushManager;
import com.brataza.infra.concurrent.IProcessorFactory;
import com.brataza.lib.osgi.utilities.IRequiredServices;
import com.brataza.lib.osgi.utilities.IServiceListener;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.RequestTools;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator, IServiceListener {
  public void start(BundleContext context) throws Exception {
    OSGiServices.register(FrontEndPushManager.class);
    OSGiServices.register(RequestServiceFactory.class);
    
    // activate is called once IProcessorFactory is available.
    OSGiServices.addListener(new IRequiredServices() {
      public Class[] getRequiredServices() {
        return new Class[]{ IProcessorFactory.class };
      }
    }, this, IProcessorFactory.class);
  }
  
  public void activate() {
    // Requests made through RequestTools depend on this processor, so it must be set before they
    // run.
    RequestTools.setProcessor(OSGiServices.get(IProcessorFactory.class).getProcessor());
    
  }
  
  /**
   * Does nothing, so the processor already given to RequestTools stays set.
   */
  public void deactivate() {
  
  }
  
  /**
   * The registrations made in start are not reversed here.
   */
  public void stop(BundleContext context) throws Exception {
  }
}
