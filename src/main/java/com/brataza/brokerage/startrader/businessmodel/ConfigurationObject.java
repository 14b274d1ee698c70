package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.gui.core.ConfigurableObject;
import com.brataza.lib.data.logservice.Logger;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A Configuration object for a ConfigurableObject.
 */
public class ConfigurationObject implements com.brataza.brokerage.startrader.businessmodel.Configuration {
	
	/**
	 * Wraps the ConfigurationKeeper of one ConfigurableObject and passes it to all registered
	 * listeners on write().
	 */
	private static Logger logger = Logger.getLogger(ConfigurationObject.class.getName());
	/** The configurable, i.e. an Object that can load and save its configuration */
	ConfigurableObject configurable;
	private ConfigurationKeeper configKeeper;
	
	/** The listeners, which are updated when a new configuration is written */
	private LinkedList listeners = new LinkedList();
	
	// the type of configuration (0: table like, 1: chart like)
	private int configType;
	
	/**
	 * Creates a new ConfigurationObject of configType
	 */
	private ConfigurationObject(int configType){
		// Used only by getCopy. Nothing is loaded and no listener is registered here.
		this.configType = configType;
	}
	
	/**
	 * Creates a new ConfigurationObject.
	 * The configuration is loaded immediately.
	 * 
	 * @param configurable the configurableObject, which returns the configuration and which 
	 *                     has been added automatically as listener.
	 * @param configType The type of configuration, which depends on the configurable.
	 */
	public ConfigurationObject(ConfigurableObject configurable, int configType){
		this.configurable = configurable;
		this.configType = configType;
		ConfigurationKeeper keeper = loadConfiguration();
		// A failed load leaves configKeeper null, and write() then does nothing.
		if(keeper==null){
		logger.log(1,  "Config == NULL");
		}else{
		setConfigObject(keeper);
		}
		addConfigurationObjectListener(configurable);
	}
	
	/**
	 * Returns the configuration object.
	 */
	public ConfigurationKeeper getConfigObject(){
		return configKeeper;
	}
	
	/**
	 * Stores a configuration keeper.
	 * @param keeper The keeper
	 */
	public void setConfigObject(ConfigurationKeeper keeper){
		// Null is ignored, so a failed load never clears a keeper that is already held.
		if(keeper==null) return;
		configKeeper = keeper;
	}
	
	/**
	 * Returns the configuration key for the current type
	 */
	public String getConfigurationKey(){
		switch(configType){
			case 0             : 
				return "TableFontModel";
			case 1             : 
				return "SecondLevelConfiguration";
								
			// Any type other than 0 or 1 has no key.
			default															 : return null;
		}
	}
	
	/**
	 * Loads the configuration of the current type from the configurable.
	 */
	private ConfigurationKeeper loadConfiguration(){
		return configurable.getConfiguration(configType);
	}
	
	public Configuration getCopy(){
		ConfigurationObject configObject = new ConfigurationObject(configType);
		// The copy reloads from the configurable instead of taking this object's keeper.
		configObject.setConfigObject(loadConfiguration());
		// The listener list is shared rather than duplicated, so adding or removing a listener on
		// either object affects both.
		configObject.listeners = listeners;
		configObject.configurable = configurable;
		return configObject;
	}
	
	public void readFromCopy(Configuration obj){
		// Other Configuration implementations are ignored. A null keeper in the copy keeps the
		// current one.
		if(obj instanceof ConfigurationObject){
			setConfigObject(((ConfigurationObject)obj).getConfigObject());
			this.listeners = ((ConfigurationObject)obj).listeners;
			this.configurable = ((ConfigurationObject)obj).configurable;
		}
	}

	public void write(){
		distributeConfiguration(getConfigObject());
	}

	private void distributeConfiguration(ConfigurationKeeper obj){
		try{
		if(obj==null) return;
		for(Iterator iter = listeners.iterator();iter.hasNext();){
			ConfigurableObject listener = (ConfigurableObject)iter.next();
			listener.assignConfiguration(obj,configType);
		}
		}catch(Exception ex){
		}
	}
	
	/**
	 * Adds the given configurable to the list of listeners.
	 * 
	 * If the configurable has already been added to the list of listeners, nothing happens.
	 */
	public void addConfigurationObjectListener(ConfigurableObject configurable){
		// Duplicates are detected with equals, so each configurable is notified at most once per
		// write().
		if(!listeners.contains(configurable))listeners.add(configurable);
	}
	public void removeConfigListener(ConfigurableObject configurable){
		listeners.remove(configurable);
	}
	public ConfigurableObject getConfigurable(){
		return configurable;
	}
}
