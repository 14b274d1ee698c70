/*
 * Supplies the order push state icon to PushServiceStatePanel by indexing stateIcons with the
 * state number. Index 0 holds the image under POOnline, then POConnecting, POOffline and
 * POUnavailable, all fetched from GlobalConf once when the class initializes.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.service.com.fepush.IFEPushState;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A Panel showing the orderpush-state through an icon.
 *
 */
public class PushOrderServiceStatePanel extends PushServiceStatePanel
{
	public static ImageIcon[] stateIcons = new ImageIcon[] {GlobalConf.getImageIcon("POOnline"), GlobalConf.getImageIcon("POConnecting"), GlobalConf.getImageIcon("POOffline"), GlobalConf.getImageIcon("POUnavailable")};
	
// ---------------------------------------------------------- construktor methods

  public PushOrderServiceStatePanel(IFEPushState inPushState)
  {
	super(inPushState);
  }
  
  
	//---------------------------------------------------------- methods

	protected Icon getIcon(int state) {
		// A state outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		return stateIcons[state];
	}
}
