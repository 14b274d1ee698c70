/*
 * Registers a table's settings with the configuration service found through OSGi. The table's node
 * path is built from its identifier, and a "Colors" child node is attached that edits the same
 * table's colors.
 */
package com.brataza.brokerage.startrader.gui.tables.configuration;

import com.brataza.brokerage.startrader.gui.configuration.AbstractConfiguration;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationServiceNew;

public class BaseTableConfiguration<T extends BaseTable> extends AbstractConfiguration {
    T table;

    public BaseTableConfiguration(T table) {
        this.table = table;
    }

    public void register() {
        // The second registerNode call is made on the value the first call returns. The color node
        // gets the same table instance.
        OSGiServices.get(IConfigurationServiceNew.class).registerNode(getPath(), this)
                .registerNode("Colors", new TableColorConfiguration<T>(table));
    }

    protected String getPath() {
        // The path is built from the identifier, so an identifier "x" gives "/tables/x".
        return "/tables/" + table.getIdentifier();
    }

    protected String getName() {
        return table.getTitle();
    }

}
