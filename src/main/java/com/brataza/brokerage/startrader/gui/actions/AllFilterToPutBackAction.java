/*
 * Clears every filter of the table behind the source panel, but only when that panel is a
 * BaseTableContainer and its table is a filter table. It returns 1 for any table container and 2
 * for any other panel.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.BaseTableContainer;

import java.awt.event.ActionEvent;

public class AllFilterToPutBackAction extends ScopedAction {

	public AllFilterToPutBackAction() {
		super(null);
	}

	@Override
	public int applicationActionPerformed(ActionEvent e, IBasePanel actionSource) {
		setActionParent(actionSource.getComponent());
		if (actionSource instanceof BaseTableContainer) {
			BaseTable table = ((BaseTableContainer) actionSource).getBaseTable();
			if (table.isFilterTable()) {
				table.getFilterTableModel().removeAllFilter();
			}
			return 1;
		} else
			return 2;
	}
}
