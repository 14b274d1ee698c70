package com.brataza.brokerage.startrader.gui.menus.de;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.gui.actions.de.DepotDetailsActionDE;
import com.brataza.brokerage.startrader.gui.actions.de.DepotSaleActionDE;
import com.brataza.brokerage.startrader.gui.menus.DepotTablePopup;
import com.brataza.brokerage.startrader.gui.tables.DepotTable;

/**
 * A <code>DepotTablePopup</code> class of <code>JPopupMenu</code> is used to provide 
 * context sensitive functions for an active Table.
 */
public class DepotTablePopupDE extends DepotTablePopup {
    
    /**
     * Constructs a new context sensitive <code>JPopupMenu</code>
     * 
     * @param source The <code>Table</code> where the <code>DepotTablePopup</code> belongs to.
     */
    public DepotTablePopupDE(DepotTable source) {
        super(source);
    }
    
    /**
     * Fill the depot table popup menu and add the additional depot sale action.
     */
    protected void fillPopupMenu() {
        // The DE entries and the double click action are added before the base class fills its own
        // entries.
        add(1, "RefreshSelectedAction");
        addDoubleClickAction(new DepotDetailsActionDE(), 1);
        add(new DepotSaleActionDE(), 1);
        add(1, "OrderBuyAction");
        add(1, "OrderSellAction");
        // The cover buy entry appears only when "SC" is visible for index 0.
        if (CSValueHelper.isVisible(0, "SC")) { // Kauf Short
            add(1, "OrderCoverBuyAction");
        }
        super.fillPopupMenu();
    }
}
