/*
 * A component whose quotes can be switched on and off, with a flag for a switch in progress.
 */
package com.brataza.service.bm.marketdata.push;

public interface IQuotesActivateable
{
	public void setQuotesActive(boolean active);

	public boolean isQuotesActive();

	public boolean isActivationSwitchInProgress();
}
