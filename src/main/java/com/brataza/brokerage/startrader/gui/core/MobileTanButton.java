/*
 * Builds a button with no text, whose tooltip comes from NLS.getNLS and whose icon comes from
 * GlobalConf; the constructor applies all of this once through setUp.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.util.nls.NLS;

import javax.swing.JButton;

/**
 * Button for requesting a mobile TAN.
 */
public class MobileTanButton extends JButton {

	/**
	 * Constructor.
	 */
	public MobileTanButton() {
		super();
		setUp();
	}

	/**
	 * Set up the button
	 */
	private void setUp() {
		// With empty text, the icon is the only visible content and the tooltip carries the label.
		setText("");
		setToolTipText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.RequestMobileTanAction.tooltip"));
		setFocusPainted(true);
		setFocusable(true);
		setVisible(true);
		setIcon(GlobalConf.getImageIcon("MobileTan"));
	}

}
