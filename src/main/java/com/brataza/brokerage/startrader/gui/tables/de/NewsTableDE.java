/*
 * News table whose three constructors pass straight to NewsTable; the only change is that order
 * attributes are adjusted by the OrderControllerDE service.
 */
package com.brataza.brokerage.startrader.gui.tables.de;

import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.brokerage.startrader.gui.tables.NewsTable;
import com.brataza.lib.osgi.utilities.OSGiServices;


public class NewsTableDE extends NewsTable
{
	public NewsTableDE(String panelID)
    {
		super(panelID);
	}
	
	public NewsTableDE(String panelId, String title, String categoryId)
    {
		super(panelId, title, categoryId);		
	}
    
	public NewsTableDE(String panelID, String attributeNameSpace)
    {
		super(panelID, attributeNameSpace);
	}
	
	/**
	 * Hands the attributes to switchDraftToLongTerm of the OrderControllerDE service and returns
	 * its result in place of the attributes passed in.
	 */
	protected OrderAttributes modifyAttributes(OrderAttributes attrs)
	{
		return OSGiServices.get(OrderControllerDE.class).switchDraftToLongTerm(attrs);	
	}
}
