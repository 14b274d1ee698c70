package com.brataza.lib.osgi.absolete;

/**
 * lets clients register a callback that is called
 * once the provided service is available.
 */
public interface ILateServiceProvider<T>
{
	/**
	 * The callback runs at once if the service is already set, otherwise when it arrives.
	 */
	public void registerForService(ILateServiceCallback<T> callback);
}
