/*
 * Bundle activator that registers the order tooltip converter with OSGiServices when the bundle
 * starts. Stopping the bundle does nothing here.
 */
package com.brataza.impl.rm.orders.de.osgi;

import com.brataza.impl.rm.orders.de.OrderTooltipConverterDE;
import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class ActivatorOrdersDE implements BundleActivator {

    public ActivatorOrdersDE() {
    }

    public void start( BundleContext bc ) throws Exception {
        OSGiServices.register( OrderTooltipConverterDE.class );
    }

    public void stop( BundleContext bc ) throws Exception {
    }
}
