/*
 * Holds the color model of a table's columns while it passes from the table to the color panel and
 * back through accept.
 */
package com.brataza.brokerage.startrader.gui.tables.configuration;

import com.brataza.brokerage.startrader.businessmodel.BaseTableColorColumnModel;
import com.brataza.service.core.IConfigurationSettings;

public class TableColorConfigurationSettings implements IConfigurationSettings {

    protected BaseTableColorColumnModel colorColumnModel;

    public TableColorConfigurationSettings(BaseTableColorColumnModel pColorColumnModel) {
        colorColumnModel = pColorColumnModel;
    }

    /**
     * Returns true in every case, whether or not any color was edited.
     */
    public boolean isChanged() {
        return true;
    }

    /**
     * @return Returns the colorColumnModel.
     */
    public BaseTableColorColumnModel getColorColumnModel() {
        return colorColumnModel;
    }
}
