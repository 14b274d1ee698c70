/*
 * Copies eight values from another ChartDataHistoricTick when it is built and returns them
 * unchanged. The class has no setters, so the copy keeps those values even if the source tick
 * changes later. Every getter just reads a field.
 */
package com.brataza.service.gui.ichart;

/**
 * Snapshot copy of a historic tick.
 * 
 */
public class SimpleChartDataHistoricTickImpl implements ChartDataHistoricTick {
	private long startDateTime;
	private long endDateTime;
	private double volume;
	private double closePrice;
	private double lowPrice;
	private double highPrice;
	private double openPrice;
	private long middleDateTime;

	/**
	 * Calls each getter of the source once; a null tick throws NullPointerException on the first
	 * call. The middle date-time is copied as given, not computed from start and end.
	 */
	public SimpleChartDataHistoricTickImpl(ChartDataHistoricTick tick) {
		this.startDateTime = tick.getStartDateTime();
		this.endDateTime = tick.getEndDateTime();
		this.volume = tick.getVolume();
		closePrice = tick.getClosePrice();
		lowPrice = tick.getLowPrice();
		highPrice = tick.getHighPrice();
		openPrice = tick.getOpenPrice();
		middleDateTime = tick.getMiddleDateTime();
	}

	public long getStartDateTime() {
		return startDateTime;
	}

	public long getEndDateTime() {
		return endDateTime;
	}

	public double getVolume() {
		return volume;
	}

	public double getClosePrice() {
		return closePrice;
	}

	public double getLowPrice() {
		return lowPrice;
	}

	public double getHighPrice() {
		return highPrice;
	}

	public double getOpenPrice() {
		return openPrice;
	}

	public long getMiddleDateTime() {
		return middleDateTime;
	}
}
