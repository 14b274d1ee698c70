package com.brataza.service.bm.marketdata.push;

import com.brataza.brokerage.startrader.businessmodel.ListenableConfiguration;

public interface IPushQuotesConfig extends ListenableConfiguration
{
	/**
	 * Highlight expiration is a nullable Integer in milliseconds; the sort period is a primitive
	 * int, also in milliseconds.
	 */
	public Integer getPushHighlightExpiration();
	public void setPushHighlightExpiration(Integer milliseconds);
	public int getSortPeriod();
	public void setSortPeriod(int milliseconds);
	public boolean subscribeHiddenWatchlists();
	public boolean alwaysSubscribeSecondLevel();
	public void save();
	/**
	 * Returns true if push quote customization is supported (default behaviour).
	 * This flag is specific to asset categories.
	 * 
	 * @return true if push quote customization is supported.
	 */
	public boolean isPushColumnConfigSupported();

}
