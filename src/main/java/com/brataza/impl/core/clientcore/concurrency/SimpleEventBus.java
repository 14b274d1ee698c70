package com.brataza.impl.core.clientcore.concurrency;

import com.brataza.infra.concurrent.IBusEvent;
import com.brataza.infra.concurrent.IEventBus;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;

import java.util.concurrent.Executor;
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
        setProvidedServices(new Class[]{IEventBus.class});
    }

    @Override
    public void dispatch(IBusEvent ev) {
        // If deliverEvent throws, the executor replaces its thread and later events still get
        // delivered.
        executor.execute(new EventDelivery(ev));
    }
}
