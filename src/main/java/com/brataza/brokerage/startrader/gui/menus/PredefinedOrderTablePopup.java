/*
 * Popup menu base for predefined-order tables; the table becomes the menu's source.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.tables.PredefinedOrdersTable;

public abstract class PredefinedOrderTablePopup extends TableMenuPopup 
{
	public PredefinedOrderTablePopup(PredefinedOrdersTable source) 
	{
		super(source);
	}
}
