/*
 * Implements the configuration interface with no behaviour yet. Settings and activate return null,
 * and accept, reject and prepareForView do nothing.
 */
package com.brataza.brokerage.startrader.gui.tables.configuration;

import com.brataza.service.core.IConfiguration;
import com.brataza.service.core.IConfigurationNode;

import java.awt.Component;

public class TableFontConfiguration implements IConfiguration<TableFontConfigurationSettings> {

    @Override
    public TableFontConfigurationSettings getConfigurationSettings() {
        // Callers get null here and must handle a missing settings object.
        return null;
    }

    @Override
    public Component activate(TableFontConfigurationSettings configurationSettings) {
        return null;
    }

    @Override
    public void accept(TableFontConfigurationSettings configurationSettings) {

    }

    @Override
    public void reject(TableFontConfigurationSettings configurationSettings) {

    }

    public void prepareForView(IConfigurationNode node) {

    }
}
