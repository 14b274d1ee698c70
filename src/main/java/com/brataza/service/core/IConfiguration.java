/*
 * Defines one configuration page, tied to its own settings type T.
 */
package com.brataza.service.core;

import java.awt.Component;

/**
 * The bound on T means every page's settings can report isChanged.
 */
public interface IConfiguration <T extends IConfigurationSettings> {
	
	
	public T getConfigurationSettings();
	
	/**
	 * Returns the Component that shows the given settings.
	 */
	public Component activate(T settings);

	
	
	/**
	 * Receives the node the page was registered under.
	 */
	public void prepareForView(IConfigurationNode configurationNode);

	/**
	 * accept and reject take the same settings type that getConfigurationSettings returns, so a
	 * caller can pass that object back in.
	 */
	public void accept(T settings);

	public void reject(T settings);
	
}
