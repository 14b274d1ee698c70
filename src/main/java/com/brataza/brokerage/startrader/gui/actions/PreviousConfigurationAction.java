/*
 * Steps the active panel's configuration selector back by one entry. Panels that are not a
 * BaseTable, do not support multiple configurations or have no selector stay unchanged, and the
 * action returns 0 in every case.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.ConfigurationSelector;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.awt.event.ActionEvent;

public class PreviousConfigurationAction extends NoScopedAction
{
	protected int applicationActionPerformed(ActionEvent e) throws Exception
	{
	   IBasePanel panel = OSGiServices.get(IPanelManager.class).getActivePanel();
	   if (panel instanceof BaseTable)
	   {
	   	BaseTable table = (BaseTable)panel;
	   	if (table.isMultiConfigurationSupported())
	   	{
	   		ConfigurationSelector cs = table.getConfigurationSelector();  
			// getConfigurationSelector may return null even when multiple configurations are
			// supported, hence the check.
			if (cs != null) cs.stepPrevious();
	   	}
	   }
	   return 0;
	}
}
