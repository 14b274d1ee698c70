package com.brataza.service.gui.ichart;

/**
 * Used by painting objects.<br>
 * 
 * @see ChartPaintObject
 */
public interface ChartScale {
	/**
	 * Get paint correction in pixels.
	 * 
	 * @return the correction in pixels.
	 */
	int getCorrection();

	/**
	 * Get scale height in pixels.
	 * 
	 * @return the scale height.
	 */
	int getHeight();

	/**
	 * Get scale width in pixels.
	 * 
	 * @return the scale width.
	 */
	int getWidth();
}
