/*
 * Dialog action bound to a window whose modal result is always 4.
 */
package com.brataza.brokerage.startrader.gui.actions;

import java.awt.Window;

public class DefaultThirdOptionAction extends DialogAction
{
	public DefaultThirdOptionAction(Window dialog)
	{
	   super(dialog);
	}

	public int getModalResult()
	{
    	return 4;
	}


}
