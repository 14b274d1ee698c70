/*
 * Supplies the depot push state icon to PushServiceStatePanel by indexing stateIcons with the
 * state number. It holds four images fetched from GlobalConf when the class initializes, under the
 * same keys the other push panels use. They are shared by every instance.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.service.com.fepush.IFEPushState;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A Panel showing the depotpush-state through an icon.
 */
public class PushDepotServiceStatePanel extends PushServiceStatePanel
{
	public static ImageIcon[] stateIcons = new ImageIcon[] {GlobalConf.getImageIcon("POOnline"), GlobalConf.getImageIcon("POConnecting"), GlobalConf.getImageIcon("POOffline"), GlobalConf.getImageIcon("POUnavailable")};

// ---------------------------------------------------------- construktor methods

  public PushDepotServiceStatePanel(IFEPushState inPushState)
  {
    super(inPushState);
	}
	
	//---------------------------------------------------------- methods

	protected Icon getIcon(int state) {
		// A state outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		return stateIcons[state];
	}
}
