/*
 * Declares paired start and stop calls for a progress indicator.
 */
package com.brataza.brokerage.startrader.gui.statusbar;

public interface IProgressDisplay {
	
	public void showProgress();
	
	public void stopProgress();

}
