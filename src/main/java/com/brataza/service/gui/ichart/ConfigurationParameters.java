package com.brataza.service.gui.ichart;

import java.awt.Component;
import java.awt.LayoutManager;

/**
 * {@code ConfigurationParameters} hold all the parameter focused by ConfigurationField and ConfigurationParametersGroup.
 * @see ConfigurationField
 * @see ConfigurationParametersGroup
 */
public interface ConfigurationParameters {
	
	/**
	 * Checks if this {@code ConfigurationParameters} is in Scheme mode.
	 * @return  {@code true} if and only if this is scheme .
	 */
	boolean isSchemeMode();

	void setHartRefresh(boolean hart_refresh);
	boolean isHartRefresh();
	
	
	void setLayout(LayoutManager layout);

	ConfigurationParametersGroup createGroup(String name);

	void add(ConfigurationParametersGroup group);

	ConfigurationParametersGroup getGroup(String key);


	String getDefaultGroupName();

	void setDefaultGroupName(String key);


	void addParameter(String id, ConfigurationField field);

	/**
	 * The long form places the field under a named group with a display name. The short form gives
	 * only an id and the field.
	 */
	void addParameter(String groupName, String id, ConfigurationField field, String name, Object dom);

	void removeParameter(Configurator configurator, Object key);


	ConfigurationField getParameter(Object id);

	ConfigurationField getParameter(Configurator configurator, Object id);

	void setDefaultField(ConfigurationField field);

	ConfigurationField getDefaultField();

	void setEnabled(Configurator configurator, Object id, boolean b);


	Configurator getActiveConfigurator();

	/**
	 * Reports through its boolean whether the switch took effect. setActiveConfiguratorDirect
	 * returns void and gives no such signal.
	 */
	boolean setActiveConfigurator(Configurator uIConfigurator);

	public void setActiveConfiguratorDirect(Configurator button);
	
	public boolean setActiveConfigurator(Configurator button, Object enabled);

	public void recreate();

	/**
	 * Nested group type returned by createGroup and getGroup, and accepted by add.
	 */
	public interface ConfigurationParametersGroup {

		void setOpen(boolean b);

		void setVisible(boolean scheme);

		Component add(Component component);

	}
}
