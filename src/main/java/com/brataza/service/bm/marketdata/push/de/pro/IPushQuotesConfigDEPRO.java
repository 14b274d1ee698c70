package com.brataza.service.bm.marketdata.push.de.pro;

import com.brataza.service.bm.marketdata.push.IPushQuotesConfig;

/**
 * The push quote settings of the DE PRO variant; its two switches come from the user
 * configuration.
 */
public interface IPushQuotesConfigDEPRO extends IPushQuotesConfig {

	/**
	 * @return true if the quotes of hidden watchlists are subscribed too
	 */
	boolean subscribeHiddenWatchlists();

	/**
	 * @return true if the second level is always subscribed
	 */
	boolean alwaysSubscribeSecondLevel();
}
