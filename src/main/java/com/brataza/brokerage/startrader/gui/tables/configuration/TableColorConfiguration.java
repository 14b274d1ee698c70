/*
 * Connects one table's column colors to the configuration framework. getConfigurationSettings
 * wraps the table's current color model. activate hands those settings to the shared panel and
 * returns that panel for display. accept sends the settings' model back to the table, and reject
 * does nothing.
 */
package com.brataza.brokerage.startrader.gui.tables.configuration;

import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.service.core.IConfiguration;
import com.brataza.service.core.IConfigurationNode;

import java.awt.Component;

public class TableColorConfiguration<T extends BaseTable> implements IConfiguration<TableColorConfigurationSettings> {
    T table;

    public TableColorConfiguration(T table) {
        this.table = table;
    }

    @Override
    public TableColorConfigurationSettings getConfigurationSettings() {
        return new TableColorConfigurationSettings(table.getTable().getColumnColorModel());
    }

    @Override
    public Component activate(TableColorConfigurationSettings configurationSettings) {
        // Every color node uses this one panel, and setConfigurationSettings rebuilds its
        // contents. The panel therefore always shows whichever settings were activated last.
        TableColorConfigurationPanel singleton = TableColorConfigurationPanel.getInstance();
        singleton.setConfigurationSettings(configurationSettings);
        return singleton;
    }

    @Override
    public void accept(TableColorConfigurationSettings configurationSettings) {
        // The table is told about the change through colorConfigurationChanged.
        table.getTable().colorConfigurationChanged(configurationSettings.getColorColumnModel());
    }

    @Override
    public void reject(TableColorConfigurationSettings configurationSettings) {
    }

    public void prepareForView(IConfigurationNode tableColorConfigurationSettingsIConfigurationNode) {
        // The node is shown as "Color", even though the base configuration registers it as
        // "Colors".
        tableColorConfigurationSettingsIConfigurationNode.setName("Color");
    }
}
