package com.brataza.brokerage.startrader.gui.core;

/**
 * A callback to run whenever a repaint happens.
 */
public interface OnRepaint {

	/**
	 * Called on a repaint.
	 */
	public abstract void onRepaint();

}
