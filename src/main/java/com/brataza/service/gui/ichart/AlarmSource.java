/*
 * Contract for an origin of alarms that can be named, switched active or inactive, and cleared.
 */
package com.brataza.service.gui.ichart;

public interface AlarmSource {
    String getName(boolean withInstrument);
    void setAlarmsActive(boolean active);
    boolean isAlarmsActive();
    void clearAlarms();
}
