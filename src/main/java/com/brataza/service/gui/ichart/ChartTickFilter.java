/*
 * Holds an indexed list of historic ticks built from a cache. It is bound to a ChartTickCache and
 * a parent filter by activate and released by deactivate. It is also a Configurator and can
 * describe itself by name, parameters and info text.
 */
package com.brataza.service.gui.ichart;

public interface ChartTickFilter extends ChartConfigurationElements, ChartConfigurationInterface, ChartObject,
		Configurator {
	/**
	 * The parent argument lets one filter take its input from another.
	 */
	public void activate(ChartTickCache cache, ChartTickFilter parent);

	public void deactivate();

	public void clearAndSetInitialSize(int initialSize);

	/**
	 * Takes a long tick id and returns a long, the same shape as DataChangeListener.dataChanged.
	 */
	public long dataChanged(long tickId);

	/**
	 * Used together with get, size and clearAndSetInitialSize as the filter's indexed storage.
	 */
	public void set(int index, ChartDataHistoricTick tick);

	public ChartDataHistoricTick get(int index);

	public String getName(boolean parameters);

	public long getEndDateTime(int index);

	public long getStartDateTime(int index);

	public int size();

	public String getParametersString(boolean verbose);

	/**
	 * Get dynamic.
	 * 
	 * @see ChartDataTick#DYNAMIC_UP
	 * @see ChartDataTick#DYNAMIC_DOWN
	 * @see ChartDataTick#DYNAMIC_EWEN
	 * @param index
	 * @return -1 (down)<br>
	 *         1 (up)<br>
	 *         0 (neutral)
	 */
	public int getDynamic(int index);

	/**
	 * Returns several strings per trend rather than one.
	 */
	public String[] getInfo(ChartTrendObject trend);

	/**
	 * Get the last <b>real</b> tick.
	 */
	public ChartDataHistoricTick getRealLastTick();

	/**
	 * Maps a date-time to the index from which data must be updated.
	 */
	public int getUpdateSinceIndex(long dateTime);
}
