/*
 * Builds a configuration service variable and a listener variable, then registers the listener
 * through the varargs overload without any paths.
 */
package com.brataza.service.core;

public class Test {
	
	public Test() {
		IConfigurationServiceNew configurationService = null;
		
		IConfigurationListener configurationListener = null;
		
		// With no path arguments, the varargs form receives an empty String array.
		configurationService.addConfigurationListener(configurationListener);
	}

}
