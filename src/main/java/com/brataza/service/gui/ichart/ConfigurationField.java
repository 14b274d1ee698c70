/*
 * A Configurator that is also one field of a configuration: it links to another Configurator,
 * holds ConfigurationParameters, has toDefault and can be enabled.
 */
package com.brataza.service.gui.ichart;

public interface ConfigurationField extends Configurator {
	public abstract void setConfigurator(Configurator configurator);

	public abstract Configurator getConfigurator();

	public abstract void setConfigurationParameters(ConfigurationParameters parameters);

	public abstract ConfigurationParameters getConfigurationParameters();

	public abstract void toDefault();

	public abstract void setEnabled(boolean bool);
}
