/*
 * Status bar contract: init, configuration from an XML element, state refresh and background
 * colour.
 */
package com.brataza.brokerage.startrader.gui.statusbar;

import java.awt.Color;

import org.w3c.dom.Element;

public interface IStatusBar {

	public void updateState();
	
	public void init();
	
	public void loadConfig(final Element config);
	
	public Color getBackgroundColor();
	
}
