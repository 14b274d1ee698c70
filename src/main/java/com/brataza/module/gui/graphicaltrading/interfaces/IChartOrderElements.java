/*
 * Integer identifiers for the parts of a chart order that can be drawn or hit, grouped as
 * rectangles, lines and a refresh marker.
 */
package com.brataza.module.gui.graphicaltrading.interfaces;

public interface  IChartOrderElements
{
	/**
	 * The values are distinct and run from 0 to 16, so code can use them as array indices or
	 * switch labels.
	 */
	public static final int RECTANGE_ICON = 0;
	public static final int RECTANGE_LIMIT = 1;
	public static final int RECTANGE_STOP_LIMIT = 2;
	public static final int RECTANGE_BEST_PRICE = 3;
	public static final int LINE_LIMIT = 4;
	public static final int LINE_STOP_LOSS = 5;
	public static final int LINE_BEST_PRICE = 6;
	public static final int LINE_LIMIT_AFTER_STOP = 7;
	public static final int REFRESH = 8;
	public static final int RECTANGE_ICON_MIDDLE = 9;
	public static final int RECTANGE_PROGRESS = 10;
	public static final int RECTANGE_LIMIT_AFTER_STOP = 11;
	public static final int RECTANGE_TRAILING_STOP_DELTA = 12;
	public static final int LINE_TRAILING_STOP_DELTA = 13;
	public static final int RECTANGE_ALL_LINES = 14;
	public static final int RECTANGE_TRAILING_LIMIT_TOLERANCE = 15;
	public static final int LINE_TRAILING_LIMIT_TOLERANCE = 16;
	

	public static final int MAX_ELEMENTS = 16;
}
