package com.brataza.brokerage.startrader.gui.tables.filter;

/**
 * interface for show-cases where a filter-configurator is used...
 * 
 */
public interface FilterConfigurator {

	Filter getFilter();

	void show( int column, String columnName);
	
	/**
	 * DateTableFilterConfigurator sets 1 on OK and 2 on Cancel.
	 */
	int getModalResult();

}
