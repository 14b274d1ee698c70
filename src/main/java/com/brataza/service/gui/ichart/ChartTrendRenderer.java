package com.brataza.service.gui.ichart;

import java.awt.Graphics2D;

public interface ChartTrendRenderer extends ChartConfigurationInterface, ChartConfigurationElements {
	/**
	 * Renderer kinds are powers of two so they can be combined bitwise. ALL_NONSPECIFIC is 31 =
	 * 1|2|4|8|16, which is every kind except SUPERTREND. ALL is 63 = 31|32.
	 */
	public final static int SIMPLE = 1;
	public final static int HISTOGRAM = 2;
	public final static int LAYRED = 4;
	public final static int TREND = 8;
	public final static int POINTS = 16;
	public final static int SUPERTREND = 32;

	/**
	 * A new kind must take the next power of two, 64, and these masks must be widened to include
	 * it.
	 */
	public final static int ALL_NONSPECIFIC = 31;

	public final static int ALL = 63;

	/**
	 * These are plain values, not bit flags. TYPE_ALL is 0 here, whereas ALL above is 63, so the
	 * two sets must not be mixed.
	 */
	public final static int TYPE_ALL = 0;
	public final static int TYPE_INTRADAY = 1;
	public final static int TYPE_HISTORIC = 2;

	public boolean acceptConfigurationParameters(ConfigurationParameters parameters);

	public boolean updateConfigurationParameters(ConfigurationParameters parameters);

	/**
	 * Get the line series.
	 * 
	 * @param cache
	 *            the cache
	 * @param historicCompression
	 *            the compression value (int) for historic periods. This can be
	 *            one of TimeRange compressions values, e.g. SecondsTimeRange,
	 *            etc.
	 * @param intradayCompression
	 *            the compression value for the intraday periods
	 * @return the series (weave)
	 * @throws IllegalArgumentException
	 *             if <code>historicCompression</code> or
	 *             <code>intradayCompression</code> have illegal value. This
	 *             means the value is negative or unterdefined.
	 */
	public ChartPoint[][] getLineData(ChartDataCache cache, int historicCompression, int intradayCompression);

	public String getObjectId();

	/**
	 * The second argument here is a pixel position. ChartTrendObject.getSnapValues instead takes a
	 * pixel delta as its threshold.
	 */
	public ChartPoint[] getSnapValues(ChartDataCache cache, int pixelPosition);

	/**
	 * Returns a double in addition to receiving the extremums array, unlike
	 * ChartPaintObject.correctRangeExtrems, which returns nothing.
	 */
	public double correctRangeExtrems(ChartTrendObject trend, ChartDataCache cache, ChartComponent component,
			long startDateTime, long endDateTime, double[] extremums);

	/**
	 * Unregister the trend object.<br>
	 * 
	 * @param trendObject
	 *            the trend object to unregister
	 */
	public void unregister(ChartTrendObject trendObject);

	/**
	 * Pairs with unregister. A trend registered here should be unregistered before it drops this
	 * renderer.
	 */
	public void register(ChartTrendObject trend);

	/**
	 * There are three overloads: one without a cache, one with a single cache, and one with an
	 * array of caches. Keep their behavior consistent.
	 */
	public void paint(ChartTrendObject trend, ChartComponent component, Graphics2D g, ChartScheme scheme, boolean lineMode, long min, long max, boolean hasToReduce);

	public void paint(ChartTrendObject trend, ChartDataCache cache, ChartComponent component, Graphics2D g, ChartScheme scheme, boolean lineMode, long min, long max, boolean hasToReduce);

	public void paint(ChartTrendObject trend, ChartDataCache[] caches, ChartComponent component, Graphics2D g, ChartScheme scheme, boolean lineMode, long min, long max, boolean hasToReduce);

	/**
	 * Paint the vertical scale of the indicator.
	 * 
	 * @param trend
	 *            the trend object, which displays this indicator. Redundant
	 *            parameter.
	 * @param component
	 *            the chart component, which contains the indicator.
	 * @param convertor
	 *            the value convertor
	 * @param g
	 *            the grafiqs context
	 * @param scheme
	 *            the color scheme
	 * @param time
	 *            the time of requested position of the vertical position. If
	 *            this is 0, the last position will be painted out.
	 * @param x
	 *            the x position of the vertical scale, in pixels.
	 * @param y
	 *            the y position of the vertical scale, in pixels.
	 */
	public void paintIndicatorVertcalScale(ChartTrendObject trend, ChartComponent component, ChartScaleConvertor convertor, Graphics2D g, ChartScheme scheme, long time, int x, int y);

	/**
	 * Paint the vertical scale of the indicator.
	 * 
	 * @param trend
	 *            the trend object, which displays this indicator. Redundant
	 *            parameter.
	 * @param component
	 *            the chart component, which contains the indicator.
	 * @param convertor
	 *            the value convertor
	 * @param g
	 *            the grafiqs context
	 * @param scheme
	 *            the color scheme
	 * @param x
	 *            the x position of the vertical scale, in pixels.
	 * @param y
	 *            the y position of the vertical scale, in pixels.
	 */
	public void paintVertcalScale(ChartTrendObject trend, ChartComponent component, ChartScaleConvertor convertor, Graphics2D g, ChartScheme scheme, int x, int y);

	public boolean isActive();

	public boolean isFilled();

}
