/*
 * Contract for objects whose settings are read and replaced as a ConfigurationKeeper, chosen by
 * one of the integer config type constants below.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;

/**
 * An object supporting user defined configuration
 * 
 */
public interface ConfigurableObject
{
   public static final int FONT_CONFIGURATION = 0;
   public static final int SECOND_LEVEL_CONFIGURATION = 1;
   public static final int STOCK_EXCHANGE = 2;
   public static final int CONTEXT_BUTTONS = 3;

   ConfigurationKeeper getConfiguration(final int configType);

   void assignConfiguration(ConfigurationKeeper configuration,
         final int configType);
}
