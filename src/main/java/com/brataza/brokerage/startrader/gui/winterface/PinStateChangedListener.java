/*
 * Callback that receives a boolean pin state as newState.
 */
package com.brataza.brokerage.startrader.gui.winterface;

public interface PinStateChangedListener {
	void pinStateChanged(boolean newState);
}
