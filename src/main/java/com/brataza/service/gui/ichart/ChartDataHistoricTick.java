/*
 * Extends a tick with open, low and high prices and a middle timestamp for bar-type data.
 */
package com.brataza.service.gui.ichart;

public interface ChartDataHistoricTick extends ChartDataTick {
    double getOpenPrice();

    long getMiddleDateTime();

    double getLowPrice();

    double getHighPrice();
}
