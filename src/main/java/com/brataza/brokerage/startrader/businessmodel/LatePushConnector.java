/*
 * Requires the IFrontEndPushManager service and, on load, tells the helper to flush its queued
 * push listeners. loadService casts the registered ILatePushConnectorHelper to
 * LatePushConnectorHelper, so that service must be exactly that class.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.fepush.IFrontEndPushManager;

import org.osgi.framework.BundleContext;

public class LatePushConnector extends AbstractOSGiService{

  protected void initService(BundleContext context) {
    setRequiredServices(new Class[]{IFrontEndPushManager.class});
    setProvidedServices(new Class[]{ILatePushConnector.class});
  
  }

  @Override
  protected void loadService() {
    ((LatePushConnectorHelper) OSGiServices.get(ILatePushConnectorHelper.class)).connectNow();    
  }
  
  
  
}
