package com.brataza.impl.core.clientcore.concurrency;

import com.brataza.infra.concurrent.IBusEvent;
import com.brataza.infra.concurrent.IEventBus;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.osgi.framework.BundleContext;

/**
 * IEventBus implementation, which provides *one* thread for all delivered events.
 * 
 */
public class SimpleEventBus extends AbstractOSGiService implements IEventBus {
    Executor executor;

    public SimpleEventBus() {
        super();
        executor = Executors.newSingleThreadExecutor();
    }

    class EventDelivery implements Runnable {
        IBusEvent event;

        EventDelivery(IBusEvent ev) {
            this.event = ev;
        }

        @Override
        public void run() {
            event.deliverEvent();
        }
    }

    @Override
    protected void initService(BundleContext ctx) {
        // stop shuts the executor down and drops it, so a new start makes a new one
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        setProvidedServices(new Class[]{IEventBus.class});
    }

    /**
     * Shuts the executor down once the events dispatched are delivered, so its thread ends.
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        super.stop(context);
        ((ExecutorService) executor).shutdown();
        executor = null;
    }

    @Override
    public void dispatch(IBusEvent ev) {
        // If deliverEvent throws, the executor replaces its thread and later events still get
        // delivered.
        executor.execute(new EventDelivery(ev));
    }
}
