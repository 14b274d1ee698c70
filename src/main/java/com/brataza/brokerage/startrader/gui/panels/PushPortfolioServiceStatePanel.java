/*
 * Supplies the portfolio push state icon to PushServiceStatePanel by indexing stateIcons with the
 * state number. The four images are fetched once from GlobalConf when the class initializes, under
 * POOnline, POConnecting, POOffline and POUnavailable in that order.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.service.com.fepush.IFEPushState;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A Panel showing the pordfoliopush-state through an icon.
 *
 */
public class PushPortfolioServiceStatePanel extends PushServiceStatePanel
{
	public static ImageIcon[] stateIcons = new ImageIcon[] {GlobalConf.getImageIcon("POOnline"), GlobalConf.getImageIcon("POConnecting"), GlobalConf.getImageIcon("POOffline"), GlobalConf.getImageIcon("POUnavailable")};

// ---------------------------------------------------------- construktor methods

  public PushPortfolioServiceStatePanel(IFEPushState inPushState)
  {
    super(inPushState);
	}
	
	//---------------------------------------------------------- methods

	protected Icon getIcon(int state) {
		// A state outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		return stateIcons[state];
	}
}
