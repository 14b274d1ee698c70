/*
 * Adds change listeners to Configuration, so other code can register for changes to a
 * configuration and have a ConfigurationChangedEvent sent to it through fireConfigChanged.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.service.core.events.ConfigurationChangedListener;

public interface ListenableConfiguration extends Configuration {
	
	public void removeConfigurationChangedListener(ConfigurationChangedListener listener);
	public void addConfigurationChangedListener(ConfigurationChangedListener listener);
	/**
	 * fireConfigChanged is public here, so callers outside the configuration can also raise the
	 * event.
	 */
	public void fireConfigChanged(ConfigurationChangedEvent event); 

}
