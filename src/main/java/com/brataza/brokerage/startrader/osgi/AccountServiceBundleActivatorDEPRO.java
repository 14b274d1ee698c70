/*
 * Registers the profit-and-loss data delegate and the fee service classes with OSGiServices when
 * the bundle starts, so other code can look them up.
 */
package com.brataza.brokerage.startrader.osgi;

import com.brataza.brokerage.startrader.businessmodel.de.pro.DelegatingProfitLossDataDEPRO;
import com.brataza.brokerage.startrader.businessmodel.de.pro.FeeServiceDEPRO;
import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleContext;

public class AccountServiceBundleActivatorDEPRO extends AccountServiceBundleActivator {
	
	public void start(BundleContext context) throws Exception {
        OSGiServices.register(DelegatingProfitLossDataDEPRO.class);
        OSGiServices.register(FeeServiceDEPRO.class);
    }
}
