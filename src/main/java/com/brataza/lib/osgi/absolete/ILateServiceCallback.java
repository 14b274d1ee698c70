package com.brataza.lib.osgi.absolete;

/**
 * callback that is notified once a required service is available.
 *
 * @param <T> the required Service
 * @see ILateServiceProvider
 */
public interface ILateServiceCallback<T>
{
	/**
	 * @param service the available service instance.
	 */
	public void serviceAvailable(T service);
}
