/*
 * On bundle start, registers the account, customer and execution service classes through
 * OSGiServices, in that order, so other bundles can look them up; stop does nothing.
 */
package com.brataza.brokerage.startrader.osgi;

import com.brataza.brokerage.startrader.businessmodel.AccountService;
import com.brataza.brokerage.startrader.businessmodel.CustomerService;
import com.brataza.brokerage.startrader.businessmodel.ExecutionServiceImpl;
import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class AccountServiceBundleActivator implements BundleActivator {

   @Override
   public void start( BundleContext context ) throws Exception {
	  OSGiServices.register(AccountService.class);
	  OSGiServices.register(CustomerService.class);
	  OSGiServices.register(ExecutionServiceImpl.class);
   }

   @Override
   public void stop( BundleContext context ) throws Exception {
   }
}
