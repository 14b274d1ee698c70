/*
 * Gives global access to chart setup: a subclass assigns the protected static instance. Callers
 * then use getInstance to set the manager, register alarm listeners and chart objects, and create
 * chart tools.
 */
package com.brataza.service.gui.ichart;

public abstract class ChartController {

    protected static ChartController instance = null;

    /**
     * Returns null until a subclass assigns instance; there is no lazy creation or synchronization
     * here.
     */
    public static ChartController getInstance() {
        return instance;
    }

    public abstract void setChartManager(ChartManager chartManager);

    public abstract ChartManager getChartManager();

    public abstract void addChartAlarmListener(ChartAlarmListener listener);

    public abstract void setIntradayTimePeriodMaximimSize(int maximimSize);

    public abstract void addChartObject(ChartObjectDescriptor chartObjectDescriptor);

    public abstract void addChartObject(Class chartObjectClass);

    public abstract ChartTool createChartTool();
}
