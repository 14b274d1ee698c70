/*
 * Supplies the German keymap tables as two independent pairs of parallel arrays, with each entry
 * in an old array paired with the entry at the same index in its new array. The renaming pair maps
 * fully qualified de class names to short names, e.g. index 0 maps AccountTableDE to
 * PanelSelectAction,AccountTable. The other pair turns an empty bracket into [default] for six
 * short names, in its own order.
 */
package com.brataza.brokerage.startrader.util.config.defect_51956;

//DE
public class Defect_51956_PropertiesDE implements IDefect_51956_Properties {
	public String[] oldStringsForRenaming(){
		return new String[]{
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.tables.de.AccountTableDE",				
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.tables.de.PredefinedOrdersTableDE",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.panels.de.OrderEntryPanelDE",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.tables.de.OrderInfoTableDE",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.tables.de.DepotTableDE",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.panels.de.AccountPanelDE",
				};
	}
	public String[] newStringsForRenaming(){		
		return new String[]{
				"PanelSelectAction,AccountTable",				
				"PanelSelectAction,PredefinedOrdersTable",
				"PanelSelectAction,OrderEntryPanel",
				"PanelSelectAction,OrderInfoTable",
				"PanelSelectAction,DepotTable",
				"PanelSelectAction,AccountPanel",
				};
	}
	
	/**
	 * Each call returns a new array, so a caller's changes do not reach later calls.
	 */
	public String[] oldStrings(){
		return new String[]{
				"PanelSelectAction,AccountPanel[]",
				"PanelSelectAction,PredefinedOrdersTable[]",
				"PanelSelectAction,OrderEntryPanel[]",
				"PanelSelectAction,OrderInfoTable[]",
				"PanelSelectAction,DepotTable[]",
				"PanelSelectAction,AccountTable[]",
				};
	}
	
	public String[] newStrings(){
		return new String[]{
				"PanelSelectAction,AccountPanel[default]",
				"PanelSelectAction,PredefinedOrdersTable[default]",
				"PanelSelectAction,OrderEntryPanel[default]",
				"PanelSelectAction,OrderInfoTable[default]",
				"PanelSelectAction,DepotTable[default]",
				"PanelSelectAction,AccountTable[default]",
				};
	}

}
