/*
 * German order entry panel whose constructor adds one formular created from
 * NormalOrderEntryFormular; any exception while creating or adding it is printed and the panel
 * stays without it.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.gui.panels.NormalOrderEntryFormular;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;

public class OrderEntryPanelDE extends OrderEntryPanel
{
	
	public OrderEntryPanelDE(String name)
	{
		super(name);
		init();
	}
	
	protected void init()
	{
		try
		{
			addFormular(createFormular(NormalOrderEntryFormular.class));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
