/*
 * Maps table rows to anchor objects and back, singly or in arrays, and removes rows by anchor.
 */
package com.brataza.brokerage.startrader.gui.tables;

@Deprecated
public interface Anchored
{
	Object getAnchor (int row);

	int getRow (Object anchor);

	int[] getRows (Object[] anchor);

	Object[] getAnchors (int[] row);

	void removeRow (Object anchor);

	void removeRows (Object[] anchor);

}
