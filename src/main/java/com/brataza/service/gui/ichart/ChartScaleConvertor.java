package com.brataza.service.gui.ichart;

/**
 * Use by painting object to convert the values to the screen and vice versa.
 * 
 * This are the conversionmethods
 * 
 */
public interface ChartScaleConvertor {
	/**
	 * Convert the value to the double screen value.
	 * 
	 * @param value
	 *            the value to convert
	 * @return the converted value
	 * @see #convertScreenToValue(double)
	 */
	double convertValueToScreenDouble(double value);

	/**
	 * Convert the value to the int screen value.
	 * 
	 * @param value
	 *            the value to convert
	 * @return the converted value
	 * @see #convertScreenToValue(double)
	 */
	int convertValueToScreen(double value);

	/**
	 * Internal method, should not bu used.
	 * 
	 * @param value
	 *            the value to convert
	 * @return the converted value
	 * @see #convertScreenToScaleValue(double)
	 */
	double convertValueToScaleValue(double value);

	/**
	 * It is the internal method, should not be used by the fereign code.
	 * 
	 * @param scalValue
	 *            the value to convert.
	 * @return the converted value.
	 * @see #convertValueToScaleValue(double)
	 */
	double convertScaleValueToValue(double scalValue);

	/**
	 * Convert screen value to the float value.
	 * 
	 * @param screen
	 *            the screen value to convert
	 * @return the converted to value
	 * @see #convertValueToScreen(double)
	 */
	double convertScreenToValue(double screen);

	/**
	 * Maps a screen position to the internal scale value and is the counterpart named by
	 * convertValueToScaleValue. Treat it as internal, like that method.
	 */
	double convertScreenToScaleValue(double screen);

	/**
	 * Is in percentage mode.
	 * 
	 * @return is in percentage mode.
	 */
	boolean isPercentage();

	/**
	 * Is logarithmic mode.
	 * 
	 * @return is logarithmic mode.
	 */
	boolean isLogarithmic();
}
