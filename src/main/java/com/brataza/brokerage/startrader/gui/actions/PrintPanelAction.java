/*
 * Prints the active panel under its own title when it implements IPrintable and returns 1; a panel
 * that cannot be printed, or any exception during lookup or printing, gives 2.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.print.IPrintable;

import java.awt.event.ActionEvent;

public class PrintPanelAction extends NoScopedAction
{	
	protected int applicationActionPerformed(ActionEvent e) throws Exception
	{
		try
		{
			IBasePanel panel = OSGiServices.get(IPanelManager.class).getActivePanel();

			if (!(panel instanceof IPrintable)) return 2;

			((IPrintable) panel).print(panel.getTitle());
			return 1;
		}
		catch (Exception ex)
		{
			return 2;
		}
	}
}
