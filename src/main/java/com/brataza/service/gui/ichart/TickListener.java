/*
 * Receives data from a cache, one tick or an array, and returns a boolean.
 */
package com.brataza.service.gui.ichart;

public interface TickListener {
	public boolean dataArrived(ChartDataTick tick, ChartDataCache cache);

	public boolean dataArrived(ChartDataTick[] tick, ChartDataCache cache);
}
