package com.brataza.lib.osgi.absolete;

import org.osgi.framework.ServiceReference;

/**
 * defines the requirements of a service to be accepted by a component.
 */
public interface ServiceAcceptor {

	/**
	 * @return the name of an interface that references an OSGi-service
	 */
	public String getServiceName();
	
	/**
	 * @return true if the service is a must-have condition
	 * for the component to be started up 
	 */
	public boolean isMandatory();

	/**
	 * @return true if the acceptor accepts the referenced service
	 */
	public boolean matches(ServiceReference serviceReference);
	
}
