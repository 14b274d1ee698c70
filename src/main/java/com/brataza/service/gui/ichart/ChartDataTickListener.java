/*
 * Callback that receives intraday ticks together with the instrument that produced them.
 */
package com.brataza.service.gui.ichart;

public interface ChartDataTickListener {
    void dataTickArrived(ChartInstrument src, ChartDataIntradayTick data);
}
