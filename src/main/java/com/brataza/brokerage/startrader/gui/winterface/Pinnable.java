package com.brataza.brokerage.startrader.gui.winterface;

/**
 * Pin state is a single boolean, set by setPinned and read by isPinned.
 */
public interface Pinnable {

	/**
	 * Setzt Pin-Status
	 * 
	 * @param pinned
	 */
	public void setPinned(final boolean pinned);

	/**
	 * @return Pin-Status
	 */
	public boolean isPinned();

}
