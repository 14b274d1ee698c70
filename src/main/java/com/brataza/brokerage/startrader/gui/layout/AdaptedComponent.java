/*
 * Reads and sets an integer adaptation state; setting returns a boolean.
 */
package com.brataza.brokerage.startrader.gui.layout;

public interface AdaptedComponent {
	public int getAdaptationState();
	public boolean setAdaptationState(int state);
}
