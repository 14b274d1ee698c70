/*
 * Supplies the account push state icon to PushServiceStatePanel by using the state number as an
 * index into stateIcons. Its four images are fetched from GlobalConf under POOnline, POConnecting,
 * POOffline and POUnavailable when the class initializes. They are shared by every instance.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.service.com.fepush.IFEPushState;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A Panel showing the accountpush-state through an icon.
 */
public class PushAccountServiceStatePanel extends PushServiceStatePanel
{
	public static ImageIcon[] stateIcons = new ImageIcon[] {GlobalConf.getImageIcon("POOnline"), GlobalConf.getImageIcon("POConnecting"), GlobalConf.getImageIcon("POOffline"), GlobalConf.getImageIcon("POUnavailable")};
	
// ---------------------------------------------------------- construktor methods

  public PushAccountServiceStatePanel(IFEPushState inPushState)
  {
    super(inPushState);
	}
	
	//---------------------------------------------------------- methods

	protected Icon getIcon(int state) {
		// A state outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		return stateIcons[state];
	}
}
