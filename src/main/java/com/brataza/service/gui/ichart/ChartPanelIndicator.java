/*
 * A ChartPaintObject that adds checkInfoArea, which takes the component, graphics, scheme, date,
 * time, width and height.
 */
package com.brataza.service.gui.ichart;

import java.awt.Graphics2D;

public interface ChartPanelIndicator extends ChartPaintObject {
	public abstract void checkInfoArea(ChartComponent component, Graphics2D g, ChartScheme scheme, long date, long time, int width, int height);
}
