/*
 * Table popup that adds no entries of its own; it only hands the table to its superclass.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.tables.BaseTable;

public class AllStockExchangesToWKNTablePopup extends TableMenuPopup {
    public AllStockExchangesToWKNTablePopup(BaseTable t) {
        super(t);
    }

}
