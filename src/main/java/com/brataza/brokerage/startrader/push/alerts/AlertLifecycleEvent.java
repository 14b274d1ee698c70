/*
 * Event carrying a source, an alert and an int lifecycle state, all set once in the constructor
 * and only read afterwards; unlike AlertEvent, it keeps the alert reference it is given instead of
 * cloning it.
 */
package com.brataza.brokerage.startrader.push.alerts;

import com.brataza.service.bm.marketdata.push.alerts.IAlert;
import com.brataza.service.bm.marketdata.push.alerts.IAlertLifecycleEvent;

public class AlertLifecycleEvent implements IAlertLifecycleEvent{

    private int lifecycleState;
    private IAlert alert;
    private Object source;

    public AlertLifecycleEvent(Object source, IAlert alertcloned, int lifecycleState) {
        this.source = source;
        this.alert = alertcloned;
        this.lifecycleState = lifecycleState;

    }

    public IAlert getAlert() {
        return alert;
    }

    public int getLifecycleState() {
        return lifecycleState;
    }

    public Object getSource() {
        return source;
    }
}
