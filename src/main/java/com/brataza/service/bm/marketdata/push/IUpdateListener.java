/*
 * Receives each pushed value change as an event, and the push data on initialization.
 */
package com.brataza.service.bm.marketdata.push;

public interface IUpdateListener
{
	/**
	 * New quote.
	 * @param pushEvent
	 */
	public void valueChanged(IPushEvent pushEvent);

	public void pushInitialized(Object pushData);
}
