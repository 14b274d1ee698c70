/*
 * Checked exception with no message or cause; only its type carries meaning.
 */
package com.brataza.brokerage.startrader.gui.winterface;

public class PinOnTopNotSupportedException extends Exception {

	public PinOnTopNotSupportedException() {
		super();
	}

}
