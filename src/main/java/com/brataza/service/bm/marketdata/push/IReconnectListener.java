/*
 * Callback invoked on reconnect; it takes no arguments and returns nothing.
 */
package com.brataza.service.bm.marketdata.push;

public interface IReconnectListener
{
	public void onReconnect();
}
