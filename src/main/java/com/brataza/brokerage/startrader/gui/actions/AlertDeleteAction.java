/*
 * Deletes an alert limit's alert through the alert manager.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.alerts.IAlertLimit;
import com.brataza.service.bm.marketdata.push.alerts.IAlertManager;


public class AlertDeleteAction extends ProcessAlertsAction {

   /**
    * Null is skipped and true is returned in every case; resource is passed as the first argument.
    */
   public boolean processAlertLimit(IAlertLimit alert) {
      if (alert != null) {
         OSGiServices.get(IAlertManager.class).closeAlert(resource, alert.getAlert(), alert.getDirection());
      }
      return true;
   }
}
