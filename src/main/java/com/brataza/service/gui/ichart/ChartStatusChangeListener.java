/*
 * Callback registered through ChartTool.addStatusChangeListener; it receives each
 * ChartStatusChangeEvent.
 */
package com.brataza.service.gui.ichart;

public interface ChartStatusChangeListener {
	public abstract void chartStatusChanged(ChartStatusChangeEvent event);
}
