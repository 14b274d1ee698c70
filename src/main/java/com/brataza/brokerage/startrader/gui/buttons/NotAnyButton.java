/*
 * NLS button built with key GLOBAL.NONE, made default-capable and flagged as the panel's default
 * button.
 */
package com.brataza.brokerage.startrader.gui.buttons;

public class NotAnyButton extends NLSButton
{
	public NotAnyButton()
	{
		super("GLOBAL.NONE");
		setDefaultCapable(true);
		setDefaultPanelButton(true);
	}
}
