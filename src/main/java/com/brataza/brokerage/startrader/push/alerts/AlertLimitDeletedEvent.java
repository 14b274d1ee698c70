/*
 * Change event marking a limit removed from one direction of an alert; it passes a null change
 * code and reports ALERT_LIMIT_DELETED.
 */
package com.brataza.brokerage.startrader.push.alerts;

import com.brataza.service.bm.marketdata.push.alerts.IAlert;

public class AlertLimitDeletedEvent extends AlertChangedEvent{

    public AlertLimitDeletedEvent(Object source, IAlert a, Integer direction) {
        super(source, a, direction, (Integer)null);
    }

    public Integer getAlertLimitState() {
        return IAlert.ALERT_LIMIT_DELETED;
    }


}
