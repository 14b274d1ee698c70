package com.brataza.service.gui.ichart;

public interface ChartDataTick {

    /**
     * Long.MIN_VALUE marks a missing date-time; NO_DATA_DOUBLE equals -Double.MAX_VALUE and marks
     * a missing price, so test with == rather than for NaN.
     */
    public final static long NO_DATA_LONG = Long.MIN_VALUE;

    public final static double NO_DATA_DOUBLE = -1.7976931348623157E+308;

    /**
     * getStartDateTime
     *
     * @return long
     */
    long getStartDateTime();

    /**
     * getEndDateTime
     *
     * @return long
     */
    long getEndDateTime();

    /**
     * Returns fully intead of changes.
     * @return double
     */
    double getVolume();

    /**
     * getClosePrice
     *
     * @return double
     */
    double getClosePrice();

}
