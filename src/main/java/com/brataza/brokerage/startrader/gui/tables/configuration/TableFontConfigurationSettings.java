package com.brataza.brokerage.startrader.gui.tables.configuration;

import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.service.core.IConfigurationSettings;

/**
 * Settings of the table fonts: the font configuration of a table.
 */
public class TableFontConfigurationSettings implements IConfigurationSettings {

    protected ConfigurationKeeper fontConfiguration;

    public TableFontConfigurationSettings(ConfigurationKeeper pFontConfiguration) {
        fontConfiguration = pFontConfiguration;
    }

    /**
     * Like the color settings, always reports a change.
     */
    public boolean isChanged() {
        return true;
    }

    /**
     * @return Returns the font configuration.
     */
    public ConfigurationKeeper getFontConfiguration() {
        return fontConfiguration;
    }
}
