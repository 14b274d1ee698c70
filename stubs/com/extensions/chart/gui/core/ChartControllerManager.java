/*
 * Stands in for com.extensions.chart.gui.core.ChartControllerManager of the outside chart
 * library: it starts the chart engine, i.e. makes the ChartController that the program reaches
 * through ChartController.getInstance().
 *
 * No chart engine stands behind it: createChartTool() hands out the plain stand-in
 * ChartToolPanel.
 */
package com.extensions.chart.gui.core;

import com.brataza.service.gui.ichart.ChartAlarmListener;
import com.brataza.service.gui.ichart.ChartController;
import com.brataza.service.gui.ichart.ChartManager;
import com.brataza.service.gui.ichart.ChartObjectDescriptor;
import com.brataza.service.gui.ichart.ChartTool;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart controller: keeps the chart manager, the alarm listeners, the chart object types
 * offered to the charts and the largest intraday time period.
 */
public class ChartControllerManager extends ChartController {

    private ChartManager chartManager;
    private final List<ChartAlarmListener> alarmListeners = new ArrayList<ChartAlarmListener>();
    private final List<Object> chartObjects = new ArrayList<Object>();
    private int intradayTimePeriodMaximimSize = Integer.MAX_VALUE;

    protected ChartControllerManager() {
    }

    /**
     * Makes the chart controller, once.
     */
    public static synchronized void init() {
        if (instance == null) {
            instance = new ChartControllerManager();
        }
    }

    /**
     * The largest size of an intraday time period that the charts offer, as set on the controller;
     * unlimited before init() or without a setting.
     */
    public static int getIntradayTimePeriodMaximimSize() {
        ChartController controller = getInstance();
        return controller instanceof ChartControllerManager
                ? ((ChartControllerManager) controller).intradayTimePeriodMaximimSize
                : Integer.MAX_VALUE;
    }

    public void setIntradayTimePeriodMaximimSize(int maximimSize) {
        intradayTimePeriodMaximimSize = maximimSize;
    }

    public synchronized void setChartManager(ChartManager chartManager) {
        this.chartManager = chartManager;
    }

    public synchronized ChartManager getChartManager() {
        return chartManager;
    }

    public synchronized void addChartAlarmListener(ChartAlarmListener listener) {
        if (!alarmListeners.contains(listener)) {
            alarmListeners.add(listener);
        }
    }

    public synchronized void addChartObject(ChartObjectDescriptor chartObjectDescriptor) {
        chartObjects.add(chartObjectDescriptor);
    }

    public synchronized void addChartObject(Class chartObjectClass) {
        chartObjects.add(chartObjectClass);
    }

    /**
     * A new chart tool, with one object of each chart object class added so far (the added
     * descriptors are not made into objects).
     */
    public ChartTool createChartTool() {
        List<Class> classes = new ArrayList<Class>();
        synchronized (this) {
            for (Object chartObject : chartObjects) {
                if (chartObject instanceof Class) {
                    classes.add((Class) chartObject);
                }
            }
        }
        return new ChartToolPanel(classes);
    }
}
