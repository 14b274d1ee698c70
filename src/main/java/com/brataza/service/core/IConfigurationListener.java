/*
 * Callback for changes under registered configuration paths.
 */
package com.brataza.service.core;

import java.util.Collection;

public interface IConfigurationListener {
	/**
	 * Receives the handle type that addConfigurationListener returns, together with the paths
	 * involved.
	 */
	void configurationChanged(IConfigurationListenerHandle listenerHandle, Collection<String> paths);
}
