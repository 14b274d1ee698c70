/*
 * Watches one required service type through ServiceObserver and hands its implementation to
 * waiting callbacks. The handler set in the constructor calls setService when the service appears;
 * setService stores it, notifies each queued callback once and then drops the queue.
 * registerForService calls back at once while an instance is stored and queues the callback
 * otherwise. On removal, another implementation is looked up and an empty queue is restored.
 */
package com.brataza.lib.osgi.absolete;

import com.brataza.lib.data.logservice.Logger;

import java.util.LinkedList;
import java.util.List;

/**
 * waits for the required service and passes it to all callbacks
 * registered until then; later registrations are served at once.
 */
public class LateServiceProviderImpl<T>
extends ServiceObserver
implements ILateServiceProvider<T>
{
	private static Logger logger = Logger.getLogger(LateServiceProviderImpl.class.getName());

	private T serviceInstance = null;
	/**
	 * Null once the queued callbacks have been notified, until serviceRemoved replaces it with an
	 * empty list.
	 */
	List<ILateServiceCallback<T>> callbacks = new LinkedList<ILateServiceCallback<T>>();

	public LateServiceProviderImpl(Class<T> clazz , boolean mandatory)
	{
		addRequiredService(clazz ,  mandatory);
		setServiceHandler(new ServiceActivationHandler()
		{
			public void serviceAvailable(ServiceAcceptor acceptor, Object implementation, ServiceObserver activator)
			{
				System.err.println("INFO: service available: "+acceptor.getServiceName());
				setService((T) implementation);
			}

			public void serviceRemoved(ServiceAcceptor acceptor, Object implementation, ServiceObserver activator)
			{
				System.err.println("ERROR: service removed: "+acceptor.getServiceName());
				synchronized (LateServiceProviderImpl.this)
				{
					// Another implementation still available takes the removed one's place.
					serviceInstance = (T) activator.getAnImplementation(clazz);
					// A fresh list lets callbacks registered while no instance is stored be
					// notified by the next setService.
					if (callbacks == null) callbacks = new LinkedList<ILateServiceCallback<T>>();
				}
			}
		});
	}

	public synchronized void registerForService(ILateServiceCallback<T> callback)
	{
		if (serviceInstance != null) 
		{
			callback.serviceAvailable(serviceInstance);
		}
		else
		{
			callbacks.add(callback);
		}
	}

	protected synchronized void setService(T service)
	{
		serviceInstance = service;

		// Every callback runs even if an earlier one throws, and each runs while this object's
		// lock is held. The last failure is rethrown afterwards: unchecked ones unchanged, checked
		// ones wrapped in RuntimeException.
		Throwable throwable = null;
		if (callbacks != null)
		{
			for (ILateServiceCallback<T>sc: callbacks)
			{
				try
				{
					sc.serviceAvailable(serviceInstance);
				}
				catch(Throwable t)
				{
					logger.log(1, t);
					throwable = t;
				}
			}
			// callbacks are notified only once
			callbacks = null;

			if (throwable instanceof RuntimeException) throw (RuntimeException) throwable;
			if (throwable instanceof Error) throw (Error) throwable;
			if (throwable != null) throw new RuntimeException(throwable);
		}
		else
		{
			System.err.println("INFO: service "+service+" has already been set once - no more spreading to callbecks this time.");
		}
	}
}
