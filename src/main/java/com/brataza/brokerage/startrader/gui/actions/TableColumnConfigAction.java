/*
 * Loads the column config icons and points the shared preferences dialog at the column and
 * trading-line column pages through configComponentNames.
 */
package com.brataza.brokerage.startrader.gui.actions;

public class TableColumnConfigAction extends TableConfigurationAction {
    public static final String[] COLUMN_CONFIG_COMPONENTS = { "ConfigComponentColumns", "ConfigComponentTradingLineColumns"};

    public TableColumnConfigAction() {
        loadIcons("ColumnConfig");
    }
    protected String[] configComponentNames() {
        return COLUMN_CONFIG_COMPONENTS;
    }
}
