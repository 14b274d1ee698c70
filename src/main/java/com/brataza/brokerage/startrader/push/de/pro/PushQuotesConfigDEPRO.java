/*
 * Adds two flags to the base push-quote settings: whether hidden watchlists are subscribed and
 * whether second-level data is always subscribed. setDefaults reads both from the user
 * configuration's base "gui" values, falling back to true. write saves them after the base
 * settings, and the getters return the current fields.
 */
package com.brataza.brokerage.startrader.push.de.pro;

import com.brataza.brokerage.startrader.push.PushQuotesConfig;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.de.pro.IPushQuotesConfigDEPRO;
import com.brataza.service.core.IUserConfiguration;

public class PushQuotesConfigDEPRO extends PushQuotesConfig implements IPushQuotesConfigDEPRO {

	private static final String SUBSCRIBE_HIDDEN_WATCHLISTS_KEY = "subscribeHiddenWatchlists";

	private static final String ALWAYS_SUBSCRIBE_SECOND_LEVEL_KEY = "alwaysSubscribeSecondlevel";

	/**
	 * Starts as true, so the getter reports true until setDefaults replaces it.
	 */
	boolean subscribeHiddenWatchlists = true;

	boolean alwaysSubscribeSecondLevel = true;

	/**
	 * @see com.brataza.service.bm.marketdata.push.de.pro.IPushQuotesConfigDEPRO#subscribeHiddenWatchlists()
	 */
	public boolean subscribeHiddenWatchlists() {
		return subscribeHiddenWatchlists;
	}

	/**
	 * @see com.brataza.service.bm.marketdata.push.de.pro.IPushQuotesConfigDEPRO#alwaysSubscribeSecondLevel()
	 */
	public boolean alwaysSubscribeSecondLevel() {
		return alwaysSubscribeSecondLevel;
	}

	/**
	 * @see com.brataza.brokerage.startrader.push.PushQuotesConfig#write()
	 */
	@Override
	public void write() {
		super.write();
		// The service is looked up again for each key, and the keys match the ones setDefaults
		// reads.
		OSGiServices.get(IUserConfiguration.class).setBoolean(ALWAYS_SUBSCRIBE_SECOND_LEVEL_KEY, alwaysSubscribeSecondLevel);
		OSGiServices.get(IUserConfiguration.class).setBoolean(SUBSCRIBE_HIDDEN_WATCHLISTS_KEY, subscribeHiddenWatchlists);
	}

	/**
	 * @see com.brataza.brokerage.startrader.push.PushQuotesConfig#setDefaults()
	 */
	@Override
	public void setDefaults() {
		super.setDefaults();

		// A missing base value yields true, which matches the field initializers.
		alwaysSubscribeSecondLevel = OSGiServices.get(IUserConfiguration.class).getBaseBoolean("gui", ALWAYS_SUBSCRIBE_SECOND_LEVEL_KEY, true);
		subscribeHiddenWatchlists = OSGiServices.get(IUserConfiguration.class).getBaseBoolean("gui", SUBSCRIBE_HIDDEN_WATCHLISTS_KEY,
				true);
	}

	public boolean isPushColumnConfigSupported() {
		return true;
	}

}
