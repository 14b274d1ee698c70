/*
 * NLS button built with key GLOBAL.THIRD_OPTION and no further settings.
 */
package com.brataza.brokerage.startrader.gui.buttons;

public class ThirdOptionButton extends NLSButton
{
	public ThirdOptionButton()
	{
		super("GLOBAL.THIRD_OPTION");
	}
}
