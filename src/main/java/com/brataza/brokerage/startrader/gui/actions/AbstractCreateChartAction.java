package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.BaseTableContainer;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

import javax.swing.JTable;

/**
 * Base class for actions that create a chart for the prefered quote key of the processed panel.
 *
 */
public abstract class AbstractCreateChartAction extends SingleScopedAction {
	
	/**
	 * Returns true if conditions to perform action are true
	 * @return boolean Returns true if no more than one table row is selected and the (unwrapped) panel is an instance of IFirstLevelDescriptorsKeeper whose prefered quote key is not null and has a security code.
	 */
	public boolean canPerform() {
		IBasePanel baseTableOrPanel = getProcessedPanel(); 
		
		// A table container is unwrapped to its table, so both the selection check and the quote
		// key lookup run against the table itself.
		if (baseTableOrPanel instanceof BaseTableContainer) {
			baseTableOrPanel = ((BaseTableContainer)baseTableOrPanel).getBaseTable();

			JTable table = ((BaseTable)baseTableOrPanel).getTable();
			if (table != null)
			{

				int nRows = table.getSelectedRowCount();
				// The action is only offered with at most one selected row. Zero selected rows
				// still falls through to the quote key check.
				if (nRows > 1) {
					return false;
				}
			}
		
		} 
		if (baseTableOrPanel instanceof IFirstLevelDescriptorsKeeper) {
			IQuoteKey quoteKey = ((IFirstLevelDescriptorsKeeper)baseTableOrPanel).getPreferedQuoteKey();

			// The security code must pass CSValueHelper.checkForNull and must not be empty.
			return (quoteKey != null && !CSValueHelper.checkForNull(quoteKey.getSecurityCodeObject().getSecurityCode()) && quoteKey.getSecurityCode().length()>0);
		}
		
		return false;
	}

}
