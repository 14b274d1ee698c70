/*
 * Switches quote components on or off and reports the policy for keeping hidden watchlists
 * subscribed.
 */
package com.brataza.service.bm.marketdata.push;

public interface IQuoteActivationManager
{
	public void setActive(IQuotesActivateable component, boolean active);

	public boolean shouldHiddenWatchlistsStaySubscribed();
}
