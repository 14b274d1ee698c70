package com.brataza.brokerage.startrader.osgi;

import com.brataza.brokerage.startrader.sound.SoundManagerImpl;
import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * BundleActivator for the sound manager service. Publish the service for OSGi.
 * 
 */
public class SoundServiceBundleActivator implements BundleActivator
{

    /**
     * Publish the SoundManager for OSGi.
     * 
     * @param context the framework context for the bundle.
     */
    public void start(BundleContext context) throws Exception
    {
        // Only the implementation class is passed and the context goes unused; stop is empty, so
        // this activator never undoes the registration.
        OSGiServices.register(SoundManagerImpl.class);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * 
     * org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception
    {
    }

}
