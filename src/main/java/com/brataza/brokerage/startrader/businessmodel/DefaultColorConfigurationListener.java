/*
 * Callback for objects notified when default colors change or must be reset.
 */
package com.brataza.brokerage.startrader.businessmodel;

/**
 * Listener interface
 *
 */
public interface DefaultColorConfigurationListener {

	public void changeDefaultColorsPerformed(ChangeDefaultColorEvent changeEvent);

	public void resetColor();
}
