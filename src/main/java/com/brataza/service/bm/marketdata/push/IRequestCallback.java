/*
 * Receives the new subscription state of a request as an int.
 */
package com.brataza.service.bm.marketdata.push;

public interface IRequestCallback
{
	public void subscriptionStateChanged(int state);
}
