/*
 * Dialog action bound to a window whose modal result is always 1; the second constructor also
 * passes an isContinue flag to the base class.
 */
package com.brataza.brokerage.startrader.gui.actions;

import java.awt.Window;

public class DefaultConfirmAction extends DialogAction
{
	public DefaultConfirmAction(Window dialog)
	{
	   super(dialog);
	}


	public DefaultConfirmAction(boolean isContinue, Window dialog)
	{
	   super(isContinue, dialog);
	}

	public int getModalResult()
	{
     	return 1;
	}

}
