package com.brataza.lib.osgi.activator;

import com.brataza.lib.osgi.utilities.OSGiServices;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;

/**
 * This bundle activator uses the {@link OSGiServices} to keep track of all services that are registered or unregistered.
 */
public class OSGiServiceActivator extends OSGiServices implements BundleActivator, ServiceListener {

    /*
     * (non-Javadoc)
     * 
     * @see org.osgi.framework.BundleActivator#start (org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
        // The context is set before the listener is added, because notifyListener reads it through
        // getContext() for every event.
        setContext(context);
        // The listener is added before existing services are listed, so a service registered in
        // between is not missed, though it may be reported twice.
        context.addServiceListener(this);
        // used to initialize all services that exist already
        ServiceReference[] serviceReferences = context.getServiceReferences((String) null, null);
        for (ServiceReference serviceReference : serviceReferences) {
            notifyListener(serviceReference, ServiceEvent.REGISTERED);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.osgi.framework.BundleActivator#stop (org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        setContext(null);
        context.removeServiceListener(this);
        // The map is cleared under its own lock.
        synchronized (services) {
            services.clear();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.osgi.framework.ServiceListener#serviceChanged(org.osgi.framework.ServiceEvent)
     */
    @Override
    public void serviceChanged(ServiceEvent event) {
        // Exceptions are caught and only printed, so a failing callback does not propagate into
        // the framework's event delivery.
        try {
            ServiceReference serviceReference = event.getServiceReference();
            if (serviceReference != null) {
                notifyListener(serviceReference, event.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the service of the reference as registered or unregistered for each of its object classes.
     * <p>
     * The type is the {@link ServiceEvent} type of the {@link ServiceReference} action.
     * </p>
     * 
     * @param serviceReference
     *            the service reference
     * @param type
     *            the type of the service reference
     */
    private void notifyListener(ServiceReference serviceReference, int type) {
        // The object class property lists every interface name of the service, so one service is
        // reported once per name.
        String[] objectClasses = (String[]) serviceReference.getProperty(Constants.OBJECTCLASS);
        Object service = getContext().getService(serviceReference);
        // Only REGISTERED and UNREGISTERING are acted on; other event types, such as MODIFIED,
        // change nothing here.
        switch (type) {
            case ServiceEvent.REGISTERED:
                for (String objectClass : objectClasses) {
                    serviceRegistered(objectClass, service);
                }
                break;
            case ServiceEvent.UNREGISTERING:
                for (String objectClass : objectClasses) {
                    serviceUnregistered(objectClass, service);
                }
                // Releases the use taken for this event and the one held since registration.
                getContext().ungetService(serviceReference);
                getContext().ungetService(serviceReference);
                break;
            default:
                getContext().ungetService(serviceReference);
                break;
        }
    }
}
