/*
 * Fills a checkbox list with stock exchange ids and turns the ticked ones into a table filter.
 * loadValues gets the exchanges from the OSGi StockExchangeServiceDE and flattens nested submenus
 * into one id list. It then ticks each id the current ItemsFilter already holds. createNewFilter
 * reads the same inherited selectionList back and builds a new ItemsFilter from the ticked names,
 * so it only sees what loadValues or the user put there.
 */
package com.brataza.brokerage.startrader.gui.tables.filter.de;

import com.brataza.brokerage.startrader.businessmodel.StockExchangeInfo;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.gui.core.ConfigItem;
import com.brataza.brokerage.startrader.gui.core.SimpleConfigItem;
import com.brataza.brokerage.startrader.gui.core.de.StockExchangeSubMenuDE;
import com.brataza.brokerage.startrader.gui.tables.filter.Filter;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterModel;
import com.brataza.brokerage.startrader.gui.tables.filter.ItemsFilter;
import com.brataza.brokerage.startrader.gui.tables.filter.ItemsFilterConfigurator;
import com.brataza.brokerage.startrader.gui.tables.filter.NoFilter;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Filterkonfigurator für die Börsenplätze.
 */
public class StockExchangeTableFilterConfiguratorDE extends ItemsFilterConfigurator {
  private static Logger log = Logger.getLogger(StockExchangeTableFilterConfiguratorDE.class.getName());
  
  public StockExchangeTableFilterConfiguratorDE(Component parent, FilterModel filterable) {
    super(parent, filterable);
  }

  @SuppressWarnings("unchecked")
  protected Filter createNewFilter() {
    // Any failure, including an item that is not a SimpleConfigItem, is logged and answered with a
    // NoFilter rather than a partial selection.
    try {
      Vector<Object> selected = new Vector<Object>();
      Collection<ConfigItem> items = (Collection<ConfigItem>) selectionList.getItems();
      for (ConfigItem config : items) {

        // Only ticked items count; with nothing ticked, the result is an ItemsFilter with an empty
        // selection.
        if (config.isItemConfigured()) {
          String configName = ((SimpleConfigItem)config).getConfigItemName();
          selected.add(configName);
        }
      }

      return new ItemsFilter(selected);
    } catch (Exception e) {
      log.log(1, e); 
    }
    return new NoFilter();
  }
  
  
  @SuppressWarnings("unchecked")
  protected void loadValues()  {  
	try {
	  List items = new ArrayList();
	  ArrayList<String> accountsAll = new ArrayList<String>();
	  // The list is emptied before the current filter is read, so if any later step throws, the
	  // list stays empty and the error is only logged.
	  selectionList.removeAll();
	  Collection selectedAccounts = ((ItemsFilter) currentFilter).getConfiguredValues();
	   
	  // Construct the list with data 
	   loadStockExchanges(accountsAll);
		  
		for (String exchangeId : accountsAll) {
		   // Each id is pre-ticked when the current filter already contains it, e.g. ids A and B
		   // with filter {B} give A unticked and B ticked; the list is sorted afterwards.
		   items.add(new SimpleConfigItem(exchangeId, selectedAccounts.contains(exchangeId),true));
	  }
	  Collections.sort(items);	  
	  selectionList.setItems(items);	  
	} 
	catch(Exception e) {
	  log.log(1, e); 
	}
  }
  
  @SuppressWarnings("unchecked")
protected void loadStockExchanges(ArrayList accountsAll) {

	StockExchangeServiceDE stockExchangeServiceDE = OSGiServices.get(StockExchangeServiceDE.class);
	List items = stockExchangeServiceDE.getStockExchangeItems();
	addStockExchangeIds(accountsAll, items);
  
}
  @SuppressWarnings("unchecked")
private void addStockExchangeIds(ArrayList accountsAll, List items) {
  
	// Walks the menu tree depth first: exchange infos add their system id, submenus recurse into
	// their components, any other object is skipped, and duplicate ids are kept.
	for (Object o : items) {
	  
	  if (o instanceof StockExchangeInfo) {
		  accountsAll.add(((StockExchangeInfo)o).getStockExchangeId().getSystemValue());
	  } else if (o instanceof StockExchangeSubMenuDE) {
		  addStockExchangeIds(accountsAll, ((StockExchangeSubMenuDE)o).getSubMenuComponents());
	  }
	}
  
}



}
