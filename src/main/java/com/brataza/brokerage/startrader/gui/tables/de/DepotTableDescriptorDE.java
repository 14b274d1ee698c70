/*
 * Depot table descriptor handed out as one shared instance through getInstance; it answers the
 * push-column highlight question exactly as the superclass does.
 */
package com.brataza.brokerage.startrader.gui.tables.de;

import com.brataza.brokerage.startrader.gui.tables.DepotTableDescriptor;
import com.brataza.brokerage.startrader.gui.tables.TableDescriptor;

public class DepotTableDescriptorDE extends DepotTableDescriptor
{
	protected static final DepotTableDescriptorDE descriptor = new DepotTableDescriptorDE();

	public boolean isHighlightPushColumn(int column)
	{
		return super.isHighlightPushColumn(column) 
		
		;
	}
	
	public static TableDescriptor getInstance()
	{
		return descriptor;
	}	
}
