/*
 * Supplies the colors that paint objects use: getColor looks a color up by one of the role codes
 * declared here, and getUpDownColor picks by direction and selection. It also reports a name,
 * whether it is dark, a combine and a contrast color, and takes settings through
 * assignConfiguration.
 */
package com.brataza.service.gui.ichart;

import java.awt.Color;

public interface ChartScheme {
	/**
	 * Role codes for getColor form the dense range 0 to 16, seventeen values with no gaps.
	 */
	public static final int LIGHT_BACKGROUND = 0;
	public static final int DARK_BACKGROUND = 1;
	public static final int GRID_LINE = 2;
	public static final int BREAK_LINE = 3;
	public static final int LAST_TICK_LINE = 4;
	public static final int TEXT = 5;
	public static final int UP_SELECTED = 6;
	public static final int DOWN_SELECTED = 7;
	public static final int UP = 8;
	public static final int DOWN = 9;
	public static final int NORMAL_BORDER = 10;
	public static final int SELECTED_BORDER = 11;
	public static final int SIGNAL_BUY = 12;
	public static final int SIGNAL_SELL = 13;
	public static final int SIGNAL_BORDER = 14;
	public static final int INFO_TOOLS = 15;
	public static final int LAST_TICK_TIME = 16;

	public abstract Color getColor(int type);

	/**
	 * The two flags give four cases, the same four that the codes UP, DOWN, UP_SELECTED and
	 * DOWN_SELECTED name.
	 */
	public abstract Color getUpDownColor(boolean down, boolean selected);

	public abstract String getName();

	public abstract boolean isDarkScheme();

	public abstract Color getCombineColor();

	public abstract Color getContrastColor();

	public abstract void assignConfiguration(ChartConfigurationInterface configuration);
}
