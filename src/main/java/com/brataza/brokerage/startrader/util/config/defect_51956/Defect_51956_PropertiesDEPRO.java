/*
 * Supplies the keymap tables for the de pro variant as parallel old and new arrays matched by
 * index. Seven fully qualified names, several from the de.pro packages, map to short names,
 * TradingLinePanel among them. Only OrderEntryPanel and TradingLinePanel get their empty bracket
 * rewritten to [default].
 */
package com.brataza.brokerage.startrader.util.config.defect_51956;

public class Defect_51956_PropertiesDEPRO implements IDefect_51956_Properties {
	/**
	 * Index i here pairs with index i of newStringsForRenaming, so both lists must keep the same
	 * order and length, e.g. DepotTableDEPRO at 1 pairs with DepotTable at 1.
	 */
	public String[] oldStringsForRenaming(){
		return new String[]{
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.tables.de.AccountTableDE",				
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.tables.de.pro.DepotTableDEPRO",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.tables.de.pro.OrderInfoTableDEPRO",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.panels.de.OrderEntryPanelDE",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.tables.de.pro.PredefinedOrdersTableDEPRO",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.panels.de.pro.AccountPanelDEPRO",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.panels.de.pro.TradingLinePanelDEPRO",
				};
	}
	public String[] newStringsForRenaming(){		
		return new String[]{
				"PanelSelectAction,AccountTable",				
				"PanelSelectAction,DepotTable",
				"PanelSelectAction,OrderInfoTable",
				"PanelSelectAction,OrderEntryPanel",
				"PanelSelectAction,PredefinedOrdersTable",
				"PanelSelectAction,AccountPanel",
				"PanelSelectAction,TradingLinePanel",
				};
	}
	
	public String[] oldStrings(){
		return new String[]{
				"PanelSelectAction,OrderEntryPanel[]",
				"PanelSelectAction,TradingLinePanel[]",
				};
	}
	
	public String[] newStrings(){
		return new String[]{
				"PanelSelectAction,OrderEntryPanel[default]",
				"PanelSelectAction,TradingLinePanel[default]",
				};
	}

}
