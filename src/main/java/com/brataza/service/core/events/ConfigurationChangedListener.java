/*
 * Single callback through which implementers receive ConfigurationChangedEvent notifications.
 */
package com.brataza.service.core.events;

import java.util.EventListener;

public interface ConfigurationChangedListener extends EventListener {
	public void configChanged(ConfigurationChangedEvent event);
}
