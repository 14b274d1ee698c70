/*
 * Single-method callback that receives a changed entry as a plain Object.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

public interface FirstLevelEntryChangeListener {
	public void entryChanged(Object entry);
}
