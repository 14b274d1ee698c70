/*
 * NLS button built with key GLOBAL.ALL, made default-capable and flagged as the panel's default
 * button.
 */
package com.brataza.brokerage.startrader.gui.buttons;

public class AllButton extends NLSButton
{
	public AllButton()
	{
		super("GLOBAL.ALL");
		setDefaultCapable(true);
		setDefaultPanelButton(true);
	}
}
