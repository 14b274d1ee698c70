/*
 * Registers the event bus, processor factory and timer echo service through the OSGi helper when
 * the bundle starts; stop does nothing itself.
 */
package com.brataza.impl.core.clientcore.concurrency;

import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class ConcurrentBundleActivator implements BundleActivator {

    public void start(BundleContext ctx) throws Exception {
        // The event bus goes first, before the two services that declare IEventBus as required.
        OSGiServices.register(SimpleEventBus.class);
        OSGiServices.register(PooledProcessorManager.class);
        OSGiServices.register(SchedulerBasedEchoService.class);
    }

    public void stop(BundleContext ctx) throws Exception {
    }
}
