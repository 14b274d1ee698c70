/*
 * Empty marker interface shared by chart event types such as AlarmEvent.
 */
package com.brataza.service.gui.ichart;

public interface ChartEvent {

}
