package com.brataza.service.gui.ichart;

import com.extensions.gui.utils.GraphicsAdapter;

import java.awt.Color;
import java.text.NumberFormat;

/**
 * The chart trend objects represents one or more values on who instrument.
 * This values represents one or more defined repetitive events.
 * Each like this object can be backupped by one or more ChartDataCache objects.
 */
public interface ChartTrendObject extends ChartMultiPaintObject {
	public ChartDataCache getDataCache();

	public double getReferenceValue();

	public ChartInstrument getInstrument();

	public NumberFormat getVerticalFormat();

	/**
	 * The two vertical conversions form a pair, and applying one after the other should return the
	 * input. Change them together.
	 */
	public double convertVerticalScaleToValue(double value);

	public double convertValueToVerticalScale(double value);

	public double getVerticalResolution();

	public ChartTrendRenderer getRenderer();

	public boolean isRendererSupported(Class rendererClass);

	public boolean isLine();

	public void setRenderer(Class renderer);

	public void setRenderer(ChartObjectDescriptor renderer);

	public void setRenderer(ChartTrendRenderer renderer);

	public void removeTemplateChildren(boolean updateParents);

	/**
	 * The resolution is passed in rather than read from getVerticalResolution, so a caller can
	 * round to a different resolution.
	 */
	public double adaptForVerticalResolution(double value, double resolution);

	public boolean isAlwaysShowLastValue();

	public GraphicsAdapter getGraphicsAdapter();

	public Color getPaintColor(ChartScheme sceme, int visibleWidth, boolean up, int numberOfPoints);

	/**
	 * Get the line series independed by compression and traversal type.
	 * 
	 * @param traversalType
	 *            one of TraversalTypes values
	 * @return the line or null if no line components exists.
	 * @throws IllegalArgumentException
	 *             by unsupported traversal type.
	 */
	public ChartPoint[][] getLineData(int traversalType);

	/**
	 * Like getLineData(int), but with an explicit historic compression.
	 * ChartTrendRenderer.getLineData rejects negative compression values.
	 */
	public ChartPoint[][] getLineData(int traversalType, int historicCompression);

	public int getFractionDigits();

	/**
	 * Get legal snap values.
	 * 
	 * @param threshold
	 *            geive here the visible delta in pixels between two ticks
	 */
	public ChartPoint[] getSnapValues(int threshold);
}
