/*
 * Records one firing of an alert: the alert, trigger value, trigger time and direction are fixed
 * at construction, while the active flag starts true and is the only field that can change
 * afterwards.
 */
package com.brataza.brokerage.startrader.push.alerts;

import com.brataza.service.bm.marketdata.push.alerts.IAlert;
import com.brataza.service.bm.marketdata.push.alerts.IAlertEvent;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

public class AlertEvent implements IAlertEvent{

    private IAlert alert;
    private ICSValue trigger;
    private ICSValue triggerTime;
    private Integer direction;
    private boolean active;

    /**
     * Stores the results of alert.clone() and cloneObject() rather than the given references; a
     * null alert, trigger or triggerTime throws NullPointerException here, while direction may be
     * null.
     */
    public AlertEvent(IAlert alert, ICSValue trigger, ICSValue triggerTime, Integer direction) {
        this.alert = alert.clone();
        this.trigger = trigger.cloneObject();
        this.triggerTime = triggerTime.cloneObject();
        this.direction = direction;
        this.active = true;
    }

    public IAlert getAlert() {
        return alert;
    }

    public ICSValue getTrigger() {
        return trigger;
    }

    public ICSValue getTriggerTime() {
        return triggerTime;
    }

    public Integer getDirection() {
        return direction;
    }


    public void setAlertActive(boolean active) {
        this.active = active;
    }

    public boolean isAlertActive() {
        return active;
    }
}
