package com.brataza.brokerage.startrader.gui.tables.filter;

/**
 *
 *
 * filter listener
 */

public interface FilterListener {
	/**
	 * This method is called when a filter has been added, removed or changed.
	 * All that information is available inside the FilterChangeEvent.
	 *
	 * @param event encapsulates the change event for a filter
	 */
	public void filterChanged(FilterChangeEvent event);
}
