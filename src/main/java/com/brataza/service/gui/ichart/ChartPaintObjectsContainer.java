/*
 * Finds the paint object at a position and value, and exposes its component and a raw List
 * selection.
 */
package com.brataza.service.gui.ichart;

import java.util.List;

public interface ChartPaintObjectsContainer {
	public abstract ChartPaintObject getPaintObjectAt(int position, int value);

	public abstract ChartComponent getChartComponent();

	public abstract List getSelection();
}
