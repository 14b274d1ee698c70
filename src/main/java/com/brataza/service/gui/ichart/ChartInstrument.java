package com.brataza.service.gui.ichart;

import java.util.Collection;

public interface ChartInstrument {

    // For ownly one period
    Collection getIntradayData(long startDate, long endDate);

    /**
     * These overloads differ only by long versus int, so int arguments select the record-range
     * version; date-times must be passed as long to get the date-range version.
     */
    Collection getIntradayData(int startRecord, int endRecord);

    Collection getHistoricData(long startDate, long endDate);

    Collection getHistoricData(int startRecord, int endRecord);

    void addChartDataTickListener(ChartDataTickListener dataTickListener);

    void removeChartDataTickListener(ChartDataTickListener dataTickListener);

    /**
     *
     * @param exchangeName boolean
     * @return String
     */
    String getInstrumentName(boolean exchangeName);

    /**
     * Others must get data from this provider
     *
     * @param chartOrderBookListener ChartOrderBookListener
     */
    void addChartOrderBookListener(ChartOrderBookListener chartOrderBookListener);

    /**
     * Remove link as destribution starter
     *
     * @param chartOrderBookListener ChartOrderBookListener
     */
    void removeChartOrderBookListener(ChartOrderBookListener chartOrderBookListener);

    String getCurrency();

    int getFractionDigits();

    /**
     * for equal() method considerating.
     * @return Object
     */
    Object getUniqueId();

    /**
     * Errors collected here stay available until resetErrors is called.
     */
    String[] getErrors();

    void resetErrors();
/**
 * get signals matched to chart data tree and then to instrument. Additionally identified by datetime for indexing.
 * @param datetime long
 * @return Collection
 */
    public Collection<ChartSignal> getSignals(long datetime);
}
