/*
 * Collects the order editors to act on: the entry panel and the trading-line panel, each only when
 * it exists and is visible. If neither qualifies, it falls back to the entry panel even when that
 * is hidden.
 */
package com.brataza.brokerage.startrader.gui.core.de.pro;

import com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.PanelManager;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.util.ArrayList;
import java.util.List;

public class PanelManagerDEPRO extends PanelManager {
	
	@Override
	public List getOrderEditors() {
		final List result = new ArrayList(1);

		final IOrderEditorPanel orderEntryPanel = OrderEntryPanel.getEntryPanel();
		if (orderEntryPanel != null && orderEntryPanel.getAsBasePanel().isPanelVisible()) {
			result.add(orderEntryPanel);
		}
		// The trading-line panel must implement IOrderEditorPanel, or this cast throws.
		final IOrderEditorPanel tradingLinePanel = (IOrderEditorPanel)(OSGiServices.get(IPanelManager.class).getTradingLinePanel());
		if (tradingLinePanel != null && tradingLinePanel.getAsBasePanel().isPanelVisible()) {
			result.add(tradingLinePanel);
		}

		// The list ends up empty only when no entry panel exists and no trading-line panel is
		// visible.
		if (result.size() == 0) {
			final OrderEntryPanel oep = OrderEntryPanel.getEntryPanel();
			if (oep != null) {
				result.add(oep);
			}
		}

		return result;
	}

}
