/*
 * Application frame with the small logo as its window icon, optional macOS full-screen support,
 * and a pinned state that keeps it above other windows.
 */
package com.brataza.brokerage.startrader.gui.container;

import com.brataza.brokerage.startrader.gui.winterface.CsWInterface;
import com.brataza.brokerage.startrader.gui.winterface.Pinnable;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.extensions.gui.utils.FullScreenModeForMac;

import javax.swing.JFrame;

public class RegisterFrame extends JFrame implements Pinnable {
	private boolean pinned = false;

	public RegisterFrame() {
		setIconImage(GlobalConf.getImageIcon("SmallLogo").getImage());
	}

	public void enableFullScreenModeForMac(){
		FullScreenModeForMac.enableFullScreenMode(this);
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	public void setPinned(boolean pinned) {
		// Pinning calls CsWInterface to change the window's on-top state, and only after that call
		// is the flag stored.
		if( pinned==true ) CsWInterface.setOnTop(this);
		else CsWInterface.setNotOnTop(this);
		this.pinned = pinned;
	}

	public boolean isPinned() {
		return pinned;
	}
}
