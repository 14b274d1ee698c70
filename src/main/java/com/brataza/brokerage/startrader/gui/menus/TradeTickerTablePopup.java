package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.tables.BaseTable;

//
// Trade ticker table popup menu.
//
public class TradeTickerTablePopup extends TableMenuPopup {
	//
	// Creates an instance of this class.
	//
	public TradeTickerTablePopup(BaseTable tableParam) {
		super(tableParam);
	}

	protected void fillPopupMenu() {
		// Add the action for refreshing and the standard menu.
		add(1, "RefreshSelectedAction");
		// The inherited entries follow the refresh entry, so refresh stays at the top.
		super.fillPopupMenu();
	}
}
