/*
 * Builds one service reference at construction, registers it with the given TinyOSGi, and later
 * hands that same reference back to it for property changes and unregistration.
 */
package com.brataza.infra.OSGi;

import java.util.Dictionary;

import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

public class TinyServiceRegistration implements ServiceRegistration {

	private TinyOSGi tinyOSGi = null;
	private TinyServiceReference serviceReference = null;
	
	/**
	 * Registering inside the constructor means creating this object is enough to add the service
	 * to tinyOSGi.
	 */
	TinyServiceRegistration(TinyOSGi tinyOSGi, String[] clazzes, Object service, Dictionary properties) {
		this.tinyOSGi = tinyOSGi;
		serviceReference = new TinyServiceReference(tinyOSGi, clazzes, service, properties);
		tinyOSGi.registerServiceReference(serviceReference);
	}
	
	/**
	 * Treats a single class name as a one-element array.
	 */
	TinyServiceRegistration(TinyOSGi tinyOSGi, String clazz, Object service, Dictionary properties) {
		this(tinyOSGi, new String[]{clazz}, service, properties);
	}
	
	public ServiceReference getReference() {
		return serviceReference;
	}

	public void setProperties(Dictionary properties) {
		tinyOSGi.setProperties(serviceReference, properties);
	}

	public void unregister() {
		tinyOSGi.unregisterServiceReference(serviceReference);
	}
	
}
