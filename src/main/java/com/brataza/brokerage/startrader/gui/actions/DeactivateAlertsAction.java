/*
 * Sets each given alert limit inactive for the inherited resource, skips null entries, and always
 * returns true.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.service.bm.marketdata.push.alerts.IAlertLimit;

public class DeactivateAlertsAction extends ProcessAlertsAction
{

    public boolean processAlertLimit(IAlertLimit alertLimit)
    {
        if( alertLimit != null )
        {
            alertLimit.setActive(resource, false);
       }
       return true;
    }



}
