/*
 * Table mapper whose row order follows a SortConfiguration, sorted on demand or after a timeout,
 * with listeners told of sorting.
 */
package com.brataza.brokerage.startrader.gui.tables.sort;

import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;

public interface SortModel extends TableModelMapper
{
	public void setSortConfiguration(SortConfiguration sc);

	public SortConfiguration getSortConfiguration();

	public void sort();

	/**
	 * In SortModelMapper, 0 sorts on every check, while -1 sorts only after resetSortTime.
	 */
	public void setSortTimeout(long timeout);

	public long getSortTimeout();

	public void resetSortTime();
	
	public void addSortListener(SortListener sl); 

	public void removeSortListener(SortListener sl); 
}
