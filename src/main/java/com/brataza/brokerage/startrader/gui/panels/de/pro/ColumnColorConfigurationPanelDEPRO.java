/*
 * Returns a lazily created shared ColumnColorConfigurationPanelDEPRO through the inherited
 * instance field.
 */
package com.brataza.brokerage.startrader.gui.panels.de.pro;

import com.brataza.brokerage.startrader.gui.panels.ColumnColorConfigurationPanel;

public class ColumnColorConfigurationPanelDEPRO extends ColumnColorConfigurationPanel {

    public ColumnColorConfigurationPanelDEPRO() {
    }
    

    public static ColumnColorConfigurationPanel getInstance(){

        // If the inherited field is already set, whatever instance it holds is returned unchanged.
        if (instance == null) instance = new ColumnColorConfigurationPanelDEPRO();

        return instance;
    }


   
}
