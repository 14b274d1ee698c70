/*
 * Defines a pluggable painter that draws extra information onto a chart for a given time range and
 * pixel size.
 */
package com.brataza.module.gui.graphicaltrading.interfaces;

import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.service.gui.ichart.ChartScheme;

import java.awt.Graphics2D;

public interface IChartInfoPainter 
{
	public void paint(ChartComponent component, Graphics2D context, ChartScheme scheme, long startTime, long endTime, int width, int Height);
}
