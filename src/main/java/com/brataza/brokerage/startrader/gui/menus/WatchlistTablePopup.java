package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.tables.BaseTable;

//
// An instance of this class represents the watchlist table popup menu.
//
public class WatchlistTablePopup extends TableMenuPopup {
	//
	// Creates an instance of this class.
	//
	public WatchlistTablePopup(BaseTable tableParam) {
		// Uses the TableMenuPopup entries and config submenu unchanged.
		super(tableParam);
	}

}
