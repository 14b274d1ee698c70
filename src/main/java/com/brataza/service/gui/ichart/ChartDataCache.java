/*
 * Describes a cached, indexed series of chart data whose elements are addressed by int position
 * and located by date-time. Each element has its own value, start, end, middle and last-tick times
 * and trend direction. Listeners are notified of changes and dependants through
 * fireDependenceEvent. The configuration is read from and written to DOM Elements under an int
 * mode.
 */
package com.brataza.service.gui.ichart;

import org.w3c.dom.Element;

public interface ChartDataCache extends Configurator {
    long getElementIndexForDateTime(long dateTime);

    void addDataChangeListener(DataChangeListener dataChangeListener);

    void removeDataChangeListener(DataChangeListener dataChangeListener);

    /**
     * getValue and the loop-parameter getters address elements by position, the same index space
     * that getFirstIndex and getExistingIndex return.
     */
    double getValue(int index);

    int getFirstIndex(long dateTime);

    int size();

    long getStartDateTime(int loop);

    long getEndDateTime(int loop);

    long getMiddleDateTime(int loop);

    long getLastTickDateTime(int loop);

    long getAdaptedStartDateTime(int index);

    int getTrendDirection(int loop);

    long getStartDateTime();

    long getEndDateTime();

    /**
     * Synonyme for getElementIndexForDateTime. Provided for fast access.
     * @param startDate long
     * @return int
     */
    int getExistingIndex(long startDate);

    int getCompressionSize();

    int getCompressionType();

    double getLastValue();

    boolean isEmpty();

    void fireDependenceEvent();

    /**
     * getStateId, getUpdateSinceIndex and fireDependenceEvent(long) all work with long markers, so
     * a caller can keep one to compare against later updates.
     */
    int getUpdateSinceIndex(long localUpdated);

    void fireDependenceEvent(long oldUpdateId);

    long getLastTickEndDateTime();

    long getStartPeriod();

    long getEndPeriod();

    boolean isCascadedConfiguration();

    String getSourceName(boolean withExchange);

    void clear();

    long getStateId();

    void read(Element configuration, int mode);

    Element write(Element doc, int mode);
}
