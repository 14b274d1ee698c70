/*
 * Defines a configuration object that can produce a copy of itself, take values back from a copy,
 * give its key and write itself out. getCopy and readFromCopy both use this same interface type,
 * so the object one returns can be handed to the other.
 */
package com.brataza.brokerage.startrader.businessmodel;

public interface Configuration {

	public Configuration getCopy();

	public void readFromCopy(Configuration copyBuffer);

	public String getConfigurationKey();
	
	public void write();
	
}
