/*
 * Clears the triggered alert events held by the IAlertManager service when the processed panel is
 * an AlertTickerTable; for any other panel it does nothing, and it returns 1 in both cases.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.AlertTickerTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.alerts.IAlertManager;

import java.awt.event.ActionEvent;

public class ClearAlertTickerTableAction extends SingleScopedAction {

	public ClearAlertTickerTableAction() {
	}

	@Override
	protected int applicationActionPerformed(ActionEvent e, IBasePanel actionSource) throws Exception {
		if (actionSource instanceof AlertTickerTable) {
			(OSGiServices.get(IAlertManager.class)).clearTriggeredAlertEvents();
		}
		return 1;
	}
}
