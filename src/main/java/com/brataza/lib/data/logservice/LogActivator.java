/*
 * Mirrors OSGi LogService registrations into the LogTracker singleton. On start it registers every
 * LogService already present and then listens for service events, so later registrations are added
 * and unregistrations removed. On stop it stops listening, then removes and releases each
 * LogService currently registered.
 */
package com.brataza.lib.data.logservice;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceEvent;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

public class LogActivator implements BundleActivator, ServiceListener {

	private BundleContext context;

	private ServiceRegistration registration;

	public void serviceChanged(ServiceEvent event) {
		ServiceReference serviceReference = event.getServiceReference();
		
		// A service can be published under several interface names, so each name in the
		// objectClass property is checked on its own.
		String[] objectClasses = (String[]) serviceReference.getProperty(org.osgi.framework.Constants.OBJECTCLASS);
		if (objectClasses != null) {
			for (int i = 0; i < objectClasses.length; i++) {
				String serviceName = objectClasses[i];
				notifyChanges(serviceName, serviceReference, event.getType());
			}
		}
	}

	protected void notifyChanges(String serviceName, ServiceReference serviceReference, int eventType) {

		// Only LogService events matter, and MODIFIED events fall through both branches.
		if (LogService.SERVICE_NAME.equals(serviceName)) {
			if (eventType == ServiceEvent.REGISTERED) {
				LogTracker.getInstance().registerLogService(serviceReference,
						(LogService) context.getService(serviceReference));

			} else if (eventType == ServiceEvent.UNREGISTERING) {
				LogTracker.getInstance().unregisterLogService(serviceReference);

			}

		}

	}

	public void start(BundleContext context) throws Exception {
		this.context = context;
		ServiceReference[] serviceReferences = context.getServiceReferences(LogService.SERVICE_NAME, null);
		if (serviceReferences != null) {
			for (int i = 0; i < serviceReferences.length; i++) {
				LogTracker.getInstance().registerLogService(serviceReferences[i],
						(LogService) context.getService(serviceReferences[i]));

			}
		}
		// The listener is added after the initial scan, so services present at start come from the
		// scan and later ones from events.
		this.context.addServiceListener(this);
	}

	public void stop(BundleContext context) throws Exception {
		// The listener is removed first so no event changes the tracker while it is being emptied.
		context.removeServiceListener(this);
		ServiceReference[] serviceReferences = context.getServiceReferences(LogService.SERVICE_NAME, null);
		if (serviceReferences != null) {
			for (int i = 0; i < serviceReferences.length; i++) {
				LogTracker.getInstance().unregisterLogService(serviceReferences[i]);
				context.ungetService(serviceReferences[i]);
			}
		}
		if (this.registration != null) {
			this.registration.unregister();
		}

	}

}
