/*
 * Merges the three AWT mouse listener interfaces, so one object gets clicks, motion and wheel
 * events. ChartTool.hookMouse installs it, and activateHook and deactivateHook name the tool and
 * component. getHookMode reports which areas it serves.
 */
package com.brataza.service.gui.ichart;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

/**
 * Mouse listener that can be hooked into a chart tool.
 */
public interface MouseHook extends MouseMotionListener, MouseListener, MouseWheelListener {
	/**
	 * Area flags are distinct powers of two, so they can be OR-ed together: PAINT_AREA |
	 * VERTICAL_SCROLL gives 9.
	 */
	public final static int PAINT_AREA = 1;
	public final static int HEADER_AREA = 2;
	public final static int HORIZONTAL_SCROLL = 4;
	public final static int VERTICAL_SCROLL = 8;

	public void activateHook(ChartTool chartTool, ChartComponent component);
	public void deactivateHook(ChartTool chartTool, ChartComponent component);
	public int getHookMode();
}
