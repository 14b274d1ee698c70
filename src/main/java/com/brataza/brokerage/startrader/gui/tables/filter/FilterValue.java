package com.brataza.brokerage.startrader.gui.tables.filter;

import com.brataza.service.core.clientcore.csvalues.ICSValue;

/**
 * Mutable holder for a filter value plus an on/off flag.
 */
public class FilterValue implements IFilterValue<ICSValue> {
	/**
	 * A new value is active unless the two-argument constructor says otherwise.
	 */
	private boolean activated = true;

	/**
	 * May be null; toString prints "NULL" in that case.
	 */
	private ICSValue filterValue;

	/**
	 * Constructor sets value and activated = true.
	 * @param filterValue ICSValue.
	 */
	public FilterValue(final ICSValue filterValue) {
		this.filterValue = filterValue;
	}

	/**
	 * Constructor.
	 * @param filterValue ICSValue.
	 * @param activated boolean.
	 */
	public FilterValue(final ICSValue filterValue, final boolean activated) {
		this.filterValue = filterValue;
		this.activated = activated;
	}

	/**
	 * Set the activated flag. 
	 * @param activated activated.
	 */
	public void setActivated(final boolean activated) {
		this.activated = activated;
	}

	/**
	 * Wether the filter is activated.
	 * @return boolean. 
	 */
	public boolean isActivated() {
		return activated;
	}

	/**
	 * Set a new value.
	 * @param value ICSValue.
	 */
	public void setFilterValue(final ICSValue value) {
		filterValue = value;
	}

	/**
	 * Get the value of a filter. 
	 * @return ICSValue.
	 */
	public ICSValue getFilterValue() {
		return filterValue;
	}

	/**
	 * Debug string (not localized). 
	 * @return String.
	 */
	public String toString() {
		// Not localized; meant for logs only.
		return "activated=" + activated + "; value=" + (filterValue == null ? "NULL" : filterValue.toString());
	}
}
