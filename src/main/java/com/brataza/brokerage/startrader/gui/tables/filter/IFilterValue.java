package com.brataza.brokerage.startrader.gui.tables.filter;

/**
 * T is the value type; FilterValue binds it to ICSValue.
 */
public interface IFilterValue<T> {
	/**
	 * Set the activated flag. 
	 * @param activated activated.
	 */
	public void setActivated(boolean activated);

	/**
	 * Wether the filter is activated.
	 * @return boolean. 
	 */
	public boolean isActivated();

	/**
	 * Set a new value (generic implementation - needs to be typecasted).
	 * @param value T.
	 */
	public void setFilterValue(T value);

	/**
	 * Get the value of a filter (generic implementation - needs to be typecasted).
	 * @return T.
	 */
	public T getFilterValue();
}
