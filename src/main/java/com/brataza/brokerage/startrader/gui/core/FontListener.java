/*
 * Callback invoked through fontChanged with a ConfigurationKeeper.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;

public interface FontListener {
	public void fontChanged(ConfigurationKeeper configurationKeeper);
}
