package com.brataza.service.gui.ichart;

import java.awt.Container;

import org.w3c.dom.Element;

/**
 * 
 * The {@code ChartTool} class is the main class for all Charts. All other components and classes work around a ChartTool.
 */
public interface ChartTool extends ChartConfigurationInterface {
	/**
	 * Compression types 0 to 9, ordered from raw ticks up to years. setCompression takes one of
	 * them as type and the count per point as compressionTime. For example, MINUTE_COMPESSION with
	 * 5 makes each point cover five minutes.
	 */
	public final int TICK_COMPESSION = 0;
	public final int MILLISECOND_COMPESSION = 1;
	public final int SECOND_COMPESSION = 2;
	public final int MINUTE_COMPESSION = 3;
	public final int HOUR_COMPESSION = 4;
	public final int DAY_COMPESSION = 5;
	public final int WEEK_COMPESSION = 6;
	public final int MONTH_COMPESSION = 7;
	public final int QUARTER_COMPESSION = 8;
	public final int YEAR_COMPESSION = 9;

	/**
	 * FULL_TEXT_FORMAT is 10, right after YEAR_COMPESSION at 9. A new compression type therefore
	 * cannot take 10 without colliding with it.
	 */
	public final int FULL_TEXT_FORMAT = 10;

	/**
	 * Get the scheme of this Chart Tool. Each Chart has own color scheme. The 
	 * color scheme can be configured at the {@code Configuration} Dialog, see the {@code ChartScheme} interface.
	 * @return the scheme of this ChartTool
	 */
	ChartScheme getScheme();

	/**
	 * 
	 * Close the ChartTool. After closing a Chart Tool could not be reused and have to be removed. A Chart Tool which was closed can not used anymore.
	 * @see #addStatusChangeListener(ChartStatusChangeListener) 
	 * @see #removeStatusChangeListener(ChartStatusChangeListener)
	 */
	void close();

	/**
	 * 
	 * The ChartStatusChangeListener will be called when the ChartTool send an event.
	 * Change Listeners can be used to intercept the changes at the Chart Tool
	 * Status. See all changes at the {@code ChartStatusChangeEvent} interface.
	 * @see ChartStatusChangeEvent
	 * @param l
	 */
	void addStatusChangeListener(ChartStatusChangeListener l);

	/**
	 * 
	 * Removes a listener from Chart Tool status changes
	 * 
	 * @see #addStatusChangeListener(ChartStatusChangeListener)
	 * @param l
	 */
	void removeStatusChangeListener(ChartStatusChangeListener l);

	/**
	 * The compression for e.g. the candles or bars.
	 * E.g. one Candle can present {@code 5} ticks. The Compression presents this number.
	 * @param type the Compression type
	 * @param compressionTime presents the number of ticks
	 */
	public void setCompression(int type, int compressionTime);
	
	/**
	 * 
	 * Set the display period of the data. If isIntarday = true then the periodSize contains the size fo the intraday.
	 * @param isIntraday true if the period is intraday
	 * @param periodType
	 * @param periodSize
	 */
	void setPeriod(boolean isIntraday, int periodType, int periodSize);

	/**
	 * 
	 * Attach any object to the Chart Tool with extra information.
	 * @param key the name of attachement
	 * @param value the object which should be stored
	 */
	void putClientProperty(Object key, Object value);

	/**
	 * Get client property attached to the Chart Tool.
	 * See the method {@code putClientProperty()}.
	 * @param key the name to the client property
	 * @return the client property obeject
	 */
	Object getClientProperty(Object key);

	/**
	 * 
	 * Write the Chart Tool configurations into the xml stream.
	 * @param element
	 * @param type
	 * @return
	 */
	Element write(Element element, int type);

	/**
	 * Read the Chart Tool configurations from the xml stream.
	 * @param element
	 * @param type
	 */
	void read(Element element, int type);

	/**
	 * Get the Compression of the data.
	 * This are the constants value.<br>
	 * <ul>
	 * <li>当为 {@code TICK_COMPESSION} 的情景为原始的Tick的数据，不经过压缩；</li>
	 * <li>当为 {@code MILLISECOND_COMPESSION} 时，compression size 为毫秒，则每一个数据点将代表一定的毫秒数；</li>
	 * <li>当为 {@code SECOND_COMPESSION} 时，comptesson size 为秒，则每一个数据点意味着一定的秒/s ；</li>
	 * <li>当为 {@code MINUTE_COMPESSION} 时，compesson size 为分钟，则每一个数据点意味着一定分钟/min；</li>
	 * <li>当为 {@code DAY_COMPESSION} 时，compesson size 为日， 则每一个数据点意味着一定的天数/day；</li>
	 * <li>当为 {@code WEEK_COMPESSION} 时，comptesson size 为周， 则每一个数据点意味着一定的周数/week；</li>
	 * <li>当为 {@code MONTH_COMPESSION} 时，compesson size 为月， 则每一个数据点意味着一定的月数/mouth；</li>
	 * <li>当为 {@code QUARTER_COMPESSION} 时，compesson size 为季度了， 则每一个数据点意味着一定的季数/quarter；</li>
	 * <li>当为 {@code YEAR_COMPESSION} 时，compesson size 为年， 则每一个数据点意味着一定的年数/year；</li>
	 * </ul>
	 * @return the compression type
	 */
	int getCompressionType();

	/**
	 * Get the Compression size.
	 * See the method {@code getCompressionType()}.
	 * 
	 * 
	 * @return the compression size
	 */
	int getCompressionSize();

	/**
	 * Get period type of the days. This are the constant values of the Time
	 * Ranges.
	 * 
	 * @return a period type
	 */
	int getTimePeriodType();

	/**
	 * Get the Period size of the days.
	 * If the Chart is displayed with Closing Marks, this value represents
	 * the count of the points, which should be displayed between two closing marks.
	 * 
	 * @return the period size.
	 */
	int getTimePeriodSize();

	/**
	 * Get is Chart preset intraday or Historic.
	 * 
	 * @return true, if the Chart is intraday.
	 */
	boolean isIntraday();

	/**
	 * Correct the ChartTool.
	 */
	void correct();

	/**
	 * Get the info mode of the Chart, e.g. the position of the chart marker or mouse pointer.
	 * @return the info mode.
	 */
	int getInfoMode();

	/**
	 * Repaint the Chart Tool Frame.
	 */
	void repaint();

	/**
	 * Get the AutoScroller of this Chart Tool. The AutoScroller starts the autoscrolling in the ChartTools Panel
	 * @see ChartAutoScroller
	 * @return the AutoScroller object
	 */
	public ChartAutoScroller getAutoScroller();

	/**
	 * Implementation for reference date time value.
	 */
	public long getReferenceDateTime();

	/**
	 * 
	 * @param startTime start Point in datetime, starting from which value should be showed
	 * @param endTime end point in datetime, until which value should be showed
	 */
	public boolean scrollToRange(long startTime, long endTime);

	/**
	 * Bounds of the visible range, as long date-times of the same form that scrollToRange takes.
	 */
	public long getVisibleRangeStartDateTime();

	public long getVisibleRangeEndDateTime();

	public long getInfoDateTime();

	/**
	 * Group ids match ChartToolObject.getGroupId. getChartToolObject looks up the activated object
	 * of a group by that id.
	 */
	void deactivateChartToolObjectByGroupId(String groupId, ChartToolObject object);

	public Container getToolbar();

	/**
	 * Adding and removing are separate calls, so every added object should be removed with the
	 * same reference.
	 */
	public void addChartToolObject(ChartToolObject object);

	public void removeChartToolObject(ChartToolObject object);

	public ChartComponent getRootChartComponent();

	public void addIndicator(ChartPaintObject indicator);

	/**
	 * Unlike addIndicator, removal takes a flag, because the correct() step can be requested or
	 * skipped per removal.
	 */
	public void removeIndicator(ChartPaintObject indicator, boolean correct);

	/**
	 * Update the ChartTool. If force is true every computation should be done.
	 * @param force
	 */
	public void update(boolean force);

	/**
	 * Get activated ChartToolObject by group id.
	 * @param id
	 * @return
	 */
	public ChartToolObject getChartToolObject(String id);
	/**
	 * Set active Chart Instrument.
	 * @param instrument
	 */
	public void setActiveChartInstrument(ChartInstrument instrument);
	
	
	/**
	 * The tool can hold several instruments at once, and exactly one of them is returned as
	 * active.
	 */
	public ChartInstrument[] getChartInstruments();
	
	public ChartInstrument getActiveChartInstrument(); 	
	
	public void addChartInstrument(ChartInstrument instrument);
	
	/**
	 * Acts on the active instrument, while addChartInstrument adds one more next to the existing
	 * ones.
	 */
	public void replaceActiveChartInstrument(ChartInstrument instrument);

	/**
	 * Put the chart tool in a compact mode to use less place.
	 * @param compactMode
	 */
	public void setCompactMode(boolean compactMode);
	
	/**
	 * Hook MouseListener.
	 * @param hook
	 */
	public void hookMouse(MouseHook hook);
	
	/**
	 * Unhook MouseListener.
	 * @param hook
	 */
	public void unhookMouse(MouseHook hook);
	
	/**
	 * Print HART Chart.
	 * @param name The name of the Document
	 */
	public void print(String name);
}
