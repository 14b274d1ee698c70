/*
 * Describes an alarm notification: the alarm, its source and an int ID, with five ALARM_ event
 * codes numbered 0 to 4.
 */
package com.brataza.service.gui.ichart;

public interface AlarmEvent extends ChartEvent {
    int ALARM_ADDED = 0;
    int ALARM_CHANGED = 1;
    int ALARM_CANCELED = 2;
    int ALARM_SET_ACTIVE = 3;
    int ALARM_SET_ACTIVE_NEW = 4;

    Alarm getAlarm();

    int getID();

    AlarmSource getAlarmSource();
}
