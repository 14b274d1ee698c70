/*
 * Account table that passes its resource key to the base class unchanged and reports the fixed
 * duration type 1.
 */
package com.brataza.brokerage.startrader.gui.tables.de.pro;

import com.brataza.brokerage.startrader.gui.tables.de.AccountTableDE;

public class AccountTableDEPRO extends AccountTableDE
{
    public AccountTableDEPRO( String resourceKey)
    {
        super(resourceKey);
    }

    
    public int getDurationType()
    {
        return 1;
    }
}
