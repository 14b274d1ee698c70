/*
 * Registers OrderAddCompletionManager through OSGiServices when the bundle starts. Stopping the
 * bundle does nothing, so the bundle unregisters nothing itself.
 */
package com.brataza.impl.gui.orderaddcompletion;

import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class OrderAddCompletionActivator implements BundleActivator
{
	public OrderAddCompletionActivator(){}
    
    public void start(BundleContext context) throws Exception
    {
        OSGiServices.register( OrderAddCompletionManager.class );
    }

	public void stop(BundleContext context) throws Exception
	{
	}
}
