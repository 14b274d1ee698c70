package com.brataza.infra.OSGi;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;

/**
 * The reference of one service registered at {@link TinyOSGi}: the service object with its
 * properties, among them {@link Constants#OBJECTCLASS} and {@link Constants#SERVICE_ID}.
 */
public class TinyServiceReference implements ServiceReference {

	private final TinyOSGi tinyOSGi;
	private final Object service;
	private final Bundle bundle;
	private Hashtable<String, Object> properties;

	TinyServiceReference(TinyOSGi tinyOSGi, String[] clazzes, Object service, Dictionary properties) {
		this.tinyOSGi = tinyOSGi;
		this.service = service;
		this.bundle = tinyOSGi.getBundle();
		setProperties(properties, clazzes, tinyOSGi.nextServiceId());
	}

	/**
	 * Replaces the properties; the object classes and the service id stay as they were given at
	 * registration.
	 */
	void setProperties(Dictionary newProperties, String[] clazzes, Long serviceId) {
		Hashtable<String, Object> copy = new Hashtable<String, Object>();
		if (newProperties != null) {
			for (Enumeration keys = newProperties.keys(); keys.hasMoreElements();) {
				Object key = keys.nextElement();
				copy.put(key.toString(), newProperties.get(key));
			}
		}
		copy.put(Constants.OBJECTCLASS, clazzes);
		copy.put(Constants.SERVICE_ID, serviceId);
		properties = copy;
	}

	Object getServiceObject() {
		return service;
	}

	String[] getObjectClasses() {
		return (String[]) properties.get(Constants.OBJECTCLASS);
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public String[] getPropertyKeys() {
		return properties.keySet().toArray(new String[0]);
	}

	public Bundle getBundle() {
		return bundle;
	}

	public Bundle[] getUsingBundles() {
		return null;
	}

	public boolean isAssignableTo(Bundle bundle, String className) {
		return true;
	}

	/**
	 * Orders by the service id, the earlier registration first.
	 */
	public int compareTo(Object reference) {
		Long otherId = (Long) ((ServiceReference) reference).getProperty(Constants.SERVICE_ID);
		return otherId.compareTo((Long) getProperty(Constants.SERVICE_ID));
	}

	public String toString() {
		return "ServiceReference" + java.util.Arrays.toString(getObjectClasses());
	}
}
