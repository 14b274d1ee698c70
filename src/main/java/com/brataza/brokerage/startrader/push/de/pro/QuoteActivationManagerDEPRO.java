/*
 * Quote activation here is enabled only while the push configuration says hidden watchlists are
 * not subscribed.
 */
package com.brataza.brokerage.startrader.push.de.pro;

import com.brataza.brokerage.startrader.push.QuoteActivationManager;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IPushQuotesConfig;

public class QuoteActivationManagerDEPRO extends QuoteActivationManager {
	protected boolean isEnabled() {
		return (! OSGiServices.get(IPushQuotesConfig.class).subscribeHiddenWatchlists());
	}
}
