/*
 * Change event marking a limit newly created on one direction of an alert; it passes a null change
 * code and reports ALERT_LIMIT_CREATED.
 */
package com.brataza.brokerage.startrader.push.alerts;

import com.brataza.service.bm.marketdata.push.alerts.IAlert;

public class AlertLimitCreatedEvent extends  AlertChangedEvent{

    public AlertLimitCreatedEvent(Object source, IAlert alert, Integer direction) {
       super(source, alert, direction, (Integer)null);
    }

    public Integer getAlertLimitState() {
        return IAlert.ALERT_LIMIT_CREATED;
    }

}
