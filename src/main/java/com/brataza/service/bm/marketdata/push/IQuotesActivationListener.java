/*
 * Notified with the component once its quote activation has been performed.
 */
package com.brataza.service.bm.marketdata.push;

public interface IQuotesActivationListener
{
	public void activationPerformed(IQuotesActivateable component);
}
