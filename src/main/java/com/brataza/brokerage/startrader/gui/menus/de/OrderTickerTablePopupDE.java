/*
 * Makes an order detail action the double-click action of the order ticker popup before the
 * inherited entries are filled in.
 */
package com.brataza.brokerage.startrader.gui.menus.de;

import com.brataza.brokerage.startrader.gui.actions.de.OrderDetailActionDE;
import com.brataza.brokerage.startrader.gui.menus.OrderTickerTablePopup;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;

public class OrderTickerTablePopupDE extends OrderTickerTablePopup {
    
    public OrderTickerTablePopupDE(BaseTable source) {
        super(source);
    }

	/**
	 * @see BaseTablePopup#fillPopupMenu()
	 */
	protected void fillPopupMenu() {
        addDoubleClickAction(new OrderDetailActionDE(), 1);
		super.fillPopupMenu();
	}

}
