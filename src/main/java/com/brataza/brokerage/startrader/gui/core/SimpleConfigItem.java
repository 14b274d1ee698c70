package com.brataza.brokerage.startrader.gui.core;

/**
 * Comparable is raw and compareTo casts its argument, so comparing with anything but a
 * SimpleConfigItem throws ClassCastException, and a null name on either side throws
 * NullPointerException.
 */
public class SimpleConfigItem implements ConfigItem, Comparable
{
	/**
	 * 
	 * @param itemName
	 *            the name of the config item.
	 * @param isConfigured
	 *            true iff the config item is configured
	 * @param canBeConfigured
	 *            true iff the config item can be configured.
	 */
	public SimpleConfigItem(String itemName, boolean isConfigured, boolean canBeConfigured)
	{
		setConfigItemName(itemName);
		setCanBeConfigured(canBeConfigured);
		setIsConfigured(isConfigured);
	}

	@Override
	public String toString()
	{
		return "  " + configItemName + ": " + configured + "    " + super.toString();
	}

	/**
	 * @return true iff the configured item can change its configured state.
	 */
	@Override
	public boolean canBeConfigured()
	{
		return configurable;
	}

	/**
	 * @return the screen name of the config item.
	 */
	@Override
	public String getConfigItemName()
	{
		return configItemName;
	}

	


	/**
	 * @return true iff the config item is configured.
	 */
	@Override
	public boolean isItemConfigured()
	{
		return configured;
	}

	@Override
	public void setIsConfigured(boolean isConfigured)
	{
		configured = isConfigured;
	}

	
	public void setCanBeConfigured(boolean canBeCOnfigured)
	{
		configurable = canBeCOnfigured;	
	}
	/**
	 * Sets the same field as setIsConfigured.
	 */
	public void setItemConfigured(boolean isConfigured)
	{
		configured = isConfigured;
	}
	public void setConfigItemName(String itemName)
	{
		configItemName = itemName;
	}

	/**
	 * Compares config items by their names.
	 */
	@Override
	public int compareTo(Object arg0)
	{
		return getConfigItemName().compareTo(
				((SimpleConfigItem) arg0).getConfigItemName());
	}
    /**
     * the screen name
     */
    String configItemName;
    /**
     * true iff the config item has been configured
     */
    boolean configured;

    /**
     * true iff the config item can change this state
     */
    boolean configurable;
}
