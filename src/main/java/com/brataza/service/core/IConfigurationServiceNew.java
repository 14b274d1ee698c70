/*
 * Registers configuration pages at paths, shows a page from a path or a node, and manages
 * listeners on paths. addConfigurationListener returns a handle, and that handle, not the
 * listener, is what removeConfigurationListener takes.
 */
package com.brataza.service.core;

import java.awt.Component;
import java.util.Collection;

public interface IConfigurationServiceNew {
	
	public IConfigurationNode registerNode(String path, IConfiguration< ? extends IConfigurationSettings> configuration);
	
	/**
	 * parentComponent is the AWT component that the view is shown relative to.
	 */
	public void showPath(String path, Component parentComponent); 

	public void showPath(IConfigurationNode node, Component parentComponent); 

	/**
	 * With varargs, a call with no paths compiles and passes an empty array.
	 */
	public IConfigurationListenerHandle addConfigurationListener(IConfigurationListener cl, String... paths);

	/**
	 * Takes the same arguments as the varargs form, but as a Collection.
	 */
	public IConfigurationListenerHandle addConfigurationListener(IConfigurationListener cl,	Collection<String> paths);
	
	public void removeConfigurationListener(IConfigurationListenerHandle listenerHandle);

}
