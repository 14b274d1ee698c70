/*
 * Alert configuration table that adds the customized push highlights right after base construction
 * and reports duration type 1. Its table descriptor is whatever
 * AlertConfigurationTableDescriptor.getInstance returns.
 */
package com.brataza.brokerage.startrader.gui.tables.de.pro;

import com.brataza.brokerage.startrader.gui.tables.AlertConfigurationTable;
import com.brataza.brokerage.startrader.gui.tables.AlertConfigurationTableDescriptor;
import com.brataza.brokerage.startrader.gui.tables.TableDescriptor;

public class AlertConfigurationTableDEPRO extends AlertConfigurationTable
{

    public AlertConfigurationTableDEPRO( String resourceKey)
    {
        super(resourceKey);
        addCustomizedPushHighlights();
    }
    
    
	public int getDurationType()
    {
        return 1;
    }
    
	/**
	 * Returns the getInstance result instead of building a new descriptor for each table.
	 */
	protected TableDescriptor provideTableDescriptor()
    {
        return AlertConfigurationTableDescriptor.getInstance();
    }

}
