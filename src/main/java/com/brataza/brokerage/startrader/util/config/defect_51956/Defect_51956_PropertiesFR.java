/*
 * Supplies the French keymap tables as two pairs of parallel arrays matched by index. Ten fully
 * qualified fr class names map to short names. The same ten short names get their empty bracket
 * rewritten to [default], listed in reverse order of the renaming list.
 */
package com.brataza.brokerage.startrader.util.config.defect_51956;

//FR
public class Defect_51956_PropertiesFR implements IDefect_51956_Properties {
	/**
	 * Entry i pairs with entry i of newStringsForRenaming: at index 0 ProfitLossPanelFR becomes
	 * ProfitLossPanel, and at index 9 OrderEntryPanelFR becomes OrderEntryPanel.
	 */
	public String[] oldStringsForRenaming(){
		return new String[]{
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.panels.fr.ProfitLossPanelFR",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.tables.fr.AccountTableFR",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.panels.fr.RolloverPanelFR",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.panels.fr.LiquidationPanelFR",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.panels.fr.SynthesisPanelFR",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.tables.fr.DepotTableFR",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.panels.fr.AccountPanelFR",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.tables.fr.PredefinedOrdersTableFR",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.tables.fr.OrderInfoTableFR",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.panels.fr.OrderEntryPanelFR",
				};
	}
	public String[] newStringsForRenaming(){		
		return new String[]{
				"PanelSelectAction,ProfitLossPanel",
				"PanelSelectAction,AccountTable",
				"PanelSelectAction,RolloverPanel",
				"PanelSelectAction,LiquidationPanel",
				"PanelSelectAction,SynthesisPanel",
				"PanelSelectAction,DepotTable",
				"PanelSelectAction,AccountPanel",
				"PanelSelectAction,PredefinedOrdersTable",
				"PanelSelectAction,OrderInfoTable",
				"PanelSelectAction,OrderEntryPanel",
				};
	}
	
	/**
	 * The order of pairs does not matter to ChangeOldToNewStrings, which tests every value against
	 * each pair, and no [default] string contains any of these old strings, so no pair undoes or
	 * repeats another. Only the index alignment with newStrings matters.
	 */
	public String[] oldStrings(){
		return new String[]{
				"PanelSelectAction,OrderEntryPanel[]",
				"PanelSelectAction,OrderInfoTable[]",
				"PanelSelectAction,PredefinedOrdersTable[]",
				"PanelSelectAction,AccountPanel[]",
				"PanelSelectAction,DepotTable[]",
				"PanelSelectAction,SynthesisPanel[]",
				"PanelSelectAction,LiquidationPanel[]",
				"PanelSelectAction,RolloverPanel[]",
				"PanelSelectAction,AccountTable[]",
				"PanelSelectAction,ProfitLossPanel[]",
				};
	}
	
	/**
	 * Must have at least as many entries as oldStrings, since both are read at the same index.
	 */
	public String[] newStrings(){
		return new String[]{
				"PanelSelectAction,OrderEntryPanel[default]",
				"PanelSelectAction,OrderInfoTable[default]",
				"PanelSelectAction,PredefinedOrdersTable[default]",
				"PanelSelectAction,AccountPanel[default]",
				"PanelSelectAction,DepotTable[default]",
				"PanelSelectAction,SynthesisPanel[default]",
				"PanelSelectAction,LiquidationPanel[default]",
				"PanelSelectAction,RolloverPanel[default]",
				"PanelSelectAction,AccountTable[default]",
				"PanelSelectAction,ProfitLossPanel[default]",
				};
	}

}
