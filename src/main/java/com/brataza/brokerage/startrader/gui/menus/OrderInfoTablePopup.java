/*
 * Popup menu base for order-info tables, passing the table on as source.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.tables.OrderInfoTable;

public abstract class OrderInfoTablePopup extends TableMenuPopup
{
	public OrderInfoTablePopup(OrderInfoTable source)
	{
		super(source);
	}
}
