package com.brataza.brokerage.startrader.gui;

import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleContext;

/**
 * Registers itself as an OSGi service that requires the given classes; loadService marks it ready
 * and wakes the waiter.
 */
public class WaitService extends AbstractOSGiService{

    Class<?>[] classes;
    boolean isInit = false;
    
    // blocks the calling thread until the required services are loaded
    public static void waitForServices(Class<?>... cs) {
        new WaitService(cs).awaitServices();
    }
    
    private WaitService(Class<?>... classes) {
        this.classes = classes;
        OSGiServices.register(this);
    }
    
    protected void initService(BundleContext bundleContext) {
        setRequiredServices(classes);
    }

    @Override
    protected void loadService() {
        synchronized (this) {
            isInit=true;
            notify();
        }
    }

    private void awaitServices() {        
        try {
            synchronized (this) {
                // The flag is checked under the same lock that loadService holds, so a load that
                // finished before the wait is not missed, and rechecked after every wake-up.
                while (!isInit)
                    wait();
            }
            // Should the flag still be unset here, the service dump is printed and the
            // method returns anyway.
            if (!isInit)
                System.err.println(OSGiServices.getDump(false, true));
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

}
