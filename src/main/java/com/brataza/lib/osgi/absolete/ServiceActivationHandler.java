package com.brataza.lib.osgi.absolete;

/**
 * interface to be implemented by classes that react to services
 * becoming available or being removed.
 */
public interface ServiceActivationHandler
{
	 /**
	  * Both methods receive the acceptor for the service and its implementation object.
	  */
	 public void serviceRemoved(ServiceAcceptor acceptor, Object implementation, ServiceObserver activator);

	 public void serviceAvailable(ServiceAcceptor acceptor, Object implementation, ServiceObserver activator);
}
