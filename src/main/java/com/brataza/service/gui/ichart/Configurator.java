package com.brataza.service.gui.ichart;

/**
 * The implement classes can be configured by using the configurator
 */
public interface Configurator {
	/**
	 * A compile-time String constant, so its value is inlined into callers. Changing it requires
	 * recompiling every class that uses it.
	 */
	public final static  String UNSUPPORTED_OBJECT = "UnsupportedObject";

	/**
	 * 
	 * Update the Configuration Parameters for this {@code Configurator}.
	 * 
	 * @param parameters - The parameters as {@code ConfigurationParameters} object.
	 * @return {@code true}, if the parameters have been successfuly updated.
	 */
	public abstract boolean updateConfigurationParameters(ConfigurationParameters parameters);

	/**
	 * 
	 * Set the Configuration Parameters for this {@code Configurator}.
	 * 
	 * @param parameters - The parameters as {@code ConfigurationParameters} object.
	 * @return {@code true}, if the parameters have been successfuly set.
	 */
	public abstract boolean acceptConfigurationParameters(ConfigurationParameters parameters);
}
