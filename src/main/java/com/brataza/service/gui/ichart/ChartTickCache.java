/*
 * A ChartDataCache of historic ticks: indexed access, the last tick, listeners told of new data,
 * compression and work-range settings, last-day open, low, high and close, and the filters that
 * shape its data.
 */
package com.brataza.service.gui.ichart;

public interface ChartTickCache extends ChartDataCache {
	/**
	 * Registers the TickListener callbacks, whose dataArrived methods take single ticks or arrays.
	 */
	public abstract void removeTickListener(TickListener listener);

	public abstract void addTickListener(TickListener listener);

	public abstract ChartDataHistoricTick get(int index);

	public abstract ChartDataHistoricTick getLastTick();

	public abstract int getDynamic();

	public abstract boolean isReady();

	public abstract void setReady(boolean bool);

	public abstract ChartInstrument getInstrument();

	/**
	 * Takes the same pair of arguments as ChartTool.setCompression: a compression type and a size.
	 */
	public void setCompression(int compressionType, int duration);

	/**
	 * Sets the working range as start and end date-times plus a record count.
	 */
	public void setWorkData(long startDate, long endTime, int recordNumber);

	public double getLastDayOpen();
	
	public double getLastDayLow();
	
	public double getLastDayHigh();
	
	public double getLastDayClose();
	
	public boolean hasVolumeInfo();
	
	public boolean isIntraday();
	
	/**
	 * ChartTickFilter.activate takes a parent filter, so filters can be chained; this returns the
	 * current filter and getRootFilter another.
	 */
	public ChartTickFilter getFilter();
	
	public ChartTickFilter getRootFilter();
	
	public int getExtentionValue();	
}
