/*
 * Supplies fixed string tables that drive a rename pass and a duplicate-removal pass over the
 * children of an XML node. The two renaming arrays form index-aligned pairs that shorten a fully
 * qualified class name after the "PanelSelectAction," prefix. The other two arrays list the same
 * nine short names with empty brackets and with "[default]" brackets. Each method builds a new
 * array on every call.
 */
package com.brataza.brokerage.startrader.util.config.defect_51956;

/**
 * Renaming and duplicate removal strings for the FR BC channel.
 */
public class Defect_51956_PropertiesFRBC implements IDefect_51956_Properties {

	@Override
	public String[] oldStringsForRenaming() {
		// RenameOldToNewStrings reads this array and newStringsForRenaming at the same index, so
		// both must keep the same order and length. If this array is longer, the rename pass fails
		// with an index out of range. Example: an entry "PanelSelectAction,com...DepotTableFR[x]"
		// becomes "PanelSelectAction,DepotTable[x]", because only the text from '[' to ']' is
		// carried over.
		String[] result={
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.panels.fr.ProfitLossPanelFR",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.tables.fr.bc.AccountTableFRBC",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.panels.fr.LiquidationPanelFR",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.panels.fr.SynthesisPanelFR",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.tables.fr.DepotTableFR",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.panels.fr.AccountPanelFR",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.tables.fr.PredefinedOrdersTableFR",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.tables.fr.OrderInfoTableFR",
				"PanelSelectAction,com.brataza.brokerage.startrader.gui.panels.fr.OrderEntryPanelFR",
			};
		return result;
	}

	@Override
	public String[] newStringsForRenaming() {

		String[] result={
				"PanelSelectAction,ProfitLossPanel",
				"PanelSelectAction,AccountTable",
				"PanelSelectAction,LiquidationPanel",
				"PanelSelectAction,SynthesisPanel",
				"PanelSelectAction,DepotTable",
				"PanelSelectAction,AccountPanel",
				"PanelSelectAction,PredefinedOrdersTable",
				"PanelSelectAction,OrderInfoTable",
				"PanelSelectAction,OrderEntryPanel"
			};
		return result;
	}

	@Override
	public String[] oldStrings() {
		String[] oldStrings={
				"PanelSelectAction,OrderEntryPanel[]",
				"PanelSelectAction,OrderInfoTable[]",
				"PanelSelectAction,PredefinedOrdersTable[]",
				"PanelSelectAction,AccountPanel[]",
				"PanelSelectAction,DepotTable[]",
				"PanelSelectAction,SynthesisPanel[]",
				"PanelSelectAction,LiquidationPanel[]",
				"PanelSelectAction,AccountTable[]",
				"PanelSelectAction,ProfitLossPanel[]"
			};
		return oldStrings;
	}

	@Override
	public String[] newStrings() {
		// RemoveDoubleEntries handles one entry here at a time. When two or more child entries
		// match it, the pass deletes those whose text equals the entry exactly, but always keeps
		// at least one match.
		String[] newStrings={
				"PanelSelectAction,OrderEntryPanel[default]",
				"PanelSelectAction,OrderInfoTable[default]",
				"PanelSelectAction,PredefinedOrdersTable[default]",
				"PanelSelectAction,AccountPanel[default]",
				"PanelSelectAction,DepotTable[default]",
				"PanelSelectAction,SynthesisPanel[default]",
				"PanelSelectAction,LiquidationPanel[default]",
				"PanelSelectAction,AccountTable[default]",
				"PanelSelectAction,ProfitLossPanel[default]"
			};
		return newStrings;
	}
}
