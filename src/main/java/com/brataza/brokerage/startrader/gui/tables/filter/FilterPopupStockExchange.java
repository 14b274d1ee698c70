package com.brataza.brokerage.startrader.gui.tables.filter;

import java.awt.Component;

/**
 * Enumeration filter popup for stock exchange columns.
 */
public class FilterPopupStockExchange extends FilterPopupEnumeration {
	/**
	 * @param windowTitle The parent component.
	 * @param filterModel The FilterModel.
	 */
	public FilterPopupStockExchange(final Component windowTitle, final FilterModel filterModel) {
		// Passes the parent component and the model unchanged to the enumeration popup; this class
		// adds no behaviour of its own.
		super(windowTitle, filterModel);
	}
}
