/*
 * Bundle activator that, when the OSGi framework starts this bundle, hands
 * TransferOrderToTradingLineImpl and then SelectAccountServiceDEPRO to OSGiServices.register, in
 * that order.
 */
package com.brataza.brokerage.startrader.osgi.de.pro;

import com.brataza.brokerage.startrader.businessmodel.de.pro.TransferOrderToTradingLineImpl;
import com.brataza.brokerage.startrader.gui.core.de.pro.SelectAccountServiceDEPRO;
import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class ATClientCoreBundleActivatorDEPRO implements BundleActivator {

    @Override
    public void start(BundleContext bc) throws Exception {
        OSGiServices.register(TransferOrderToTradingLineImpl.class);
        OSGiServices.register(SelectAccountServiceDEPRO.class);
    }

    /**
     * Stop does no work and leaves bc unused, so nothing registered in start is undone here.
     */
    @Override
    public void stop(BundleContext bc) throws Exception {
    }

}
