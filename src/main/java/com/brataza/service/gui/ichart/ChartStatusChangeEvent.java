/*
 * A ChartEvent that tells status listeners what changed on a chart, which ChartTool it concerns
 * and an extra reference object. getChangeType returns one of the codes below.
 */
package com.brataza.service.gui.ichart;

public interface ChartStatusChangeEvent extends ChartEvent {
	/**
	 * Change codes run from 1 to 17; none of them is 0.
	 */
	public final static int INSTRUMENT_START_LOAD = 1;
	public final static int INSTRUMENT_END_LOAD = 2;
	public final static int TREND_FORMAT_CHANGED = 3;
	public final static int SCALE_FORMAT_CHANGED = 4;
	public final static int SELECTION_CHANGED = 5;
	public final static int PREFERED_LINE_CHANGED = 6;
	public final static int MENU_FILL_REQUESTED = 7;
	public final static int MENU_CLOSE_REQUESTED = 8;
	public final static int PERCENTAGE_POSITION_CHANGED = 9;
	public final static int INFO_POSITION_CHANGED = 10;
	public final static int DIALOG_SHOW = 11;
	public final static int DIALOG_HIDE = 12;
	public final static int INSTRUMENT_ADDED = 13;
	public final static int INSTRUMENT_REMOVED = 14;
	public final static int SET_ACTIVE_INSTRUMENT = 15;
	public final static int COMPRESSION_CHANGED = 16;
	public final static int PERIOD_CHANGED = 17;

	public abstract int getChangeType();

	public abstract ChartTool getChartTool();

	/**
	 * Typed Object, so a listener must cast it to the type that fits the change code.
	 */
	public abstract Object getReferenceObject();
}
