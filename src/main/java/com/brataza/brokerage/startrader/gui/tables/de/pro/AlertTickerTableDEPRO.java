/*
 * Alert ticker table that only fixes getDurationType to 1 and otherwise forwards the resource key
 * to its base class.
 */
package com.brataza.brokerage.startrader.gui.tables.de.pro;

import com.brataza.brokerage.startrader.gui.tables.de.AlertTickerTableDE;

public class AlertTickerTableDEPRO extends AlertTickerTableDE
{
   
    public AlertTickerTableDEPRO( String resourceKey)
    {
        super(resourceKey);
    }


    public int getDurationType()
    {
        return 1;
    }
    
    
}
