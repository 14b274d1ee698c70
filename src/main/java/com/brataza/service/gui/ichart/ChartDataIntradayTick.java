package com.brataza.service.gui.ichart;

/**
 * Carries bid and ask quotes with their volumes on top of the base tick fields.
 */
public interface ChartDataIntradayTick extends ChartDataTick {
    /**
     * getBid
     *
     * @return double
     */
    double getBid();

    /**
     * getAsk
     *
     * @return double
     */
    double getAsk();

    /**
     * getBidVolume
     *
     * @return double
     */
    double getBidVolume();

    /**
     * getAskVolume
     *
     * @return double
     */
    double getAskVolume();
}
