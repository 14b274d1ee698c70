/*
 * OSGi service that hands out processors: each getProcessor call makes a new PooledProcessor with
 * its own queue and order, while all share one static thread pool.
 */
package com.brataza.impl.core.clientcore.concurrency;

import com.brataza.infra.concurrent.IEventBus;
import com.brataza.infra.concurrent.IProcessor;
import com.brataza.infra.concurrent.IProcessorFactory;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;

import org.osgi.framework.BundleContext;

public class PooledProcessorManager extends AbstractOSGiService implements
        IProcessorFactory {

    public PooledProcessorManager() {
    }

    @Override
    public IProcessor getProcessor() {
        return new PooledProcessor();
    }

    @Override
    protected void initService(BundleContext ctx) {
        // Declares IEventBus as a required service and IProcessorFactory as the interface this
        // object is published under.
        setRequiredServices(new Class[]{IEventBus.class});
        setProvidedServices(new Class[]{IProcessorFactory.class});
    }
}
