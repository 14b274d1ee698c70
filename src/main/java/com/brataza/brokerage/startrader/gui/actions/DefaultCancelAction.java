/*
 * Dialog action bound to a window whose modal result is always 2.
 */
package com.brataza.brokerage.startrader.gui.actions;

import java.awt.Window;

public class DefaultCancelAction extends DialogAction
{
	public DefaultCancelAction(Window dialog)
	{
	   super(dialog);
	}

	public int getModalResult()
	{
      return 2;
	}


}
