/*
 * Manages order book listeners for each quote key, and inherits the container and subscription
 * lifecycle codes from `IPushManager`.
 */
package com.brataza.service.bm.marketdata.push;

import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

import java.util.Collection;

public interface ISecondLevelManager extends IPushManager
{
	public ISecondLevel addSecondLevelListener(IQuoteKey quoteKey, IUpdateListener listener);
	
	/**
	 * The batch form takes collections of keys and listeners and returns one `ISecondLevel` per
	 * subscription. The `IRequestCallback` receives the subscription state changes.
	 */
	public Collection<ISecondLevel> addSecondLevelListeners(Collection<IQuoteKey> quoteKeys, Collection<IUpdateListener> listeners, IRequestCallback callback);
	
	public void removeSecondLevelListener(IUpdateListener listener, IQuoteContainer container, IRequestCallback callback);

	/**
	 * These removal forms take keys as an Object collection; the overload below adds a callback
	 * for state notifications.
	 */
	public void removeSecondLevelListener(Collection<IUpdateListener> listeners, Collection<Object> keys);

	public void removeSecondLevelListener(Collection<IUpdateListener> listeners, Collection<Object> keys, IRequestCallback callback);
}
