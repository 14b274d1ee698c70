/*
 * German-market variant of the stock exchange filter popup: it keeps everything from
 * FilterPopupStockExchange and only swaps in a configurator that lists the exchanges of the German
 * exchange service.
 */
package com.brataza.brokerage.startrader.gui.tables.filter.de;

import com.brataza.brokerage.startrader.gui.tables.filter.FilterConfigurator;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterModel;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterPopupStockExchange;

import java.awt.Component;

public class FilterPopupStockExchangeDE extends FilterPopupStockExchange {

	public FilterPopupStockExchangeDE(Component parent, FilterModel model){
		super(parent, model);
	  }

	  /**
	   * erstelle einen Configurator für diesen Filter
	   */
	  @Override
	  protected FilterConfigurator createTableFilterConfigurator(){

	    // parent and filterable are inherited fields of the superclass and are passed straight
	    // through to the new configurator.
	    return new StockExchangeTableFilterConfiguratorDE(parent, filterable);
	  }
	  
}
