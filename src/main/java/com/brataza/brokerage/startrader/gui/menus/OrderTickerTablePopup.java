/*
 * Popup menu base for order-ticker menus attached to any BaseTable source.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.tables.BaseTable;

public abstract class OrderTickerTablePopup extends TableMenuPopup
{
	public OrderTickerTablePopup(BaseTable source)
	{
		super(source);
	}
}
