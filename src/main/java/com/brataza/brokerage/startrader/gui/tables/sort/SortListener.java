/*
 * Callback invoked by SortModelMapper.fireSortingPerformed, in registration order, with the
 * mapper's shared event.
 */
package com.brataza.brokerage.startrader.gui.tables.sort;

public interface SortListener
{
	public void sortingPerformed(SortEvent e); 
}
