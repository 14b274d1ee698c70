/*
 * Callback that receives alarm notifications as AlarmEvent objects through alarmFired.
 */
package com.brataza.service.gui.ichart;

public interface ChartAlarmListener {
    void alarmFired(AlarmEvent event);
}
