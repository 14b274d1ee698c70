/*
 * Callback for order book data, delivered as a two-dimensional double array along with the source
 * instrument.
 */
package com.brataza.service.gui.ichart;

public interface ChartOrderBookListener  {

    /**
     * Index codes 0 to 3 for bid price, bid volume, ask price and ask volume in the
     * orderBookArrived data.
     */
    public static final int BID_PRICE   = 0;
    public static final int BID_VOLUME  = 1;
    public static final int ASK_PRICE   = 2;
    public static final int ASK_VOLUME  = 3;


    void orderBookArrived(ChartInstrument src, double[][] data);

}
