/*
 * Checked exception thrown by ChartPaintObject.setParent; carries only a message.
 */
package com.brataza.service.gui.ichart;

/**
 * Unsupported Paint Object.
 * 
 */
public class UnsupportedPaintObjectException extends Exception {
	public UnsupportedPaintObjectException(String message) {
		super(message);
	}
}
