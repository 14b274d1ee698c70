/*
 * Abstract popup base for depot tables that only hands the table to the table popup superclass.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.tables.DepotTable;

public abstract class DepotTablePopup extends TableMenuPopup {
    public DepotTablePopup(DepotTable t) {
        super(t);
    }
}
