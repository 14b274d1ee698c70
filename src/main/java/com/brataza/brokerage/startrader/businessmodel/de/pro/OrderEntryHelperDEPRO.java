/*
 * Adds nothing to the DE order entry helper. Its single constructor hands the editor panel,
 * display set and order form straight to the superclass.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.de.OrderEntryHelperDE;
import com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderEditorFormular;

public class OrderEntryHelperDEPRO extends OrderEntryHelperDE {
    
    public OrderEntryHelperDEPRO(IOrderEditorPanel refCtrl, OrderDisplaySet orderDisplaySet, OrderEditorFormular orderPanel) {
        super(refCtrl, orderDisplaySet, orderPanel);
    }
}
