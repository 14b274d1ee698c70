package com.brataza.brokerage.startrader.gui.tables.filter;

import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;

import java.util.Collection;
import java.util.Vector;

/**
 *
 * This model provides the interface for a filtering capable wrapper class of any <b>TableModel</b> implementation.
 */
public interface FilterModel extends TableModelMapper
{
    /**
     * set a new filter configuration
     *
     *
     * @param filterConfiguration      new filter configuration
     * @see com.brataza.brokerage.startrader.gui.tables.filter.FilterConfiguration
     */
    public void setFilterConfiguration(FilterConfiguration filterConfiguration);

    /**
     * Get a snapshot of the current filter configuration.
     *
     * @return a new instance of the filter configuration.
     * @see com.brataza.brokerage.startrader.gui.tables.filter.FilterConfiguration
     */
    public FilterConfiguration getFilterConfiguration();

    /**
     * add a filter listener
     *
     *
     * @param listener      listener to add
     */
    public void addFilterListener(FilterListener listener);

    /**
     * remove a filter listener
     *
     *
     * @param listener      listener to remove
     */
    public void removeFilterListener(FilterListener listener);

    /**
     * get column filter
     *
     * @param iColumn column to filter
     *
     * @return column filter
     */
    public Filter getFilter(int iColumn);

    /**
    * add a filter for a column. This change will be notified to any filter listener (fireFilterChanged)
    *
    * @param columnFilter       columnfilter to change/add
    *
    * @see com.brataza.brokerage.startrader.gui.tables.filter.ColumnFilter
    */
    public void setFilter(ColumnFilter columnFilter);

    /**
     * remove a columns filter. This change will be notified to any filter listener (fireFilterChanged)
     *
     * @param iColum column to change/remove
     */
    public void removeFilter(int iColum);

    /**
     * Remove all filters which are currently set. This change will be notified to any filter listener (fireFilterChanged)
     */
    public void removeAllFilter();

    /**
     * get a collection with all unique values of the specified column
     *
     * @param iColumn       column to lookup
     *
     * @return              collection of unique values
     */
    public Collection getUniqueValues(int iColumn);

    /**
     * get a collection of all unique values together with their user defined filter flag
     *
     * @param iColumn       column to lookup
     *
     * @return              collection of unique values (FilterValue)
     *
     * @see com.brataza.brokerage.startrader.gui.tables.filter.FilterValue
     */
    public Collection<FilterValue> getUniqueFilteredValues(int iColumn);

    /**
    * creates a comparable constant object from a string for a column. Exceptions occur when
    * the comparison is not supported (ParseComparableException/CompareNotSupportedException) or
    * on parse errors (ParseComparableException)
    *
    * @param sValue          constant string to parse
    * @param iColumn         column for which to parse the constant string. The type derives from the type of the model objects.
    *
    * @return                comparable object
    *
    * @exception com.brataza.brokerage.startrader.gui.tables.filter.ParseComparableException
    * @exception com.brataza.brokerage.startrader.gui.tables.filter.CompareNotSupportedException
    */
    public Comparable createConstant(String sValue , int iColumn)
    throws ParseComparableException, CompareNotSupportedException;

    /**
    * Indicates whether comparison operations are supported for a column
    *
    * @param iColumn          column to check
    *
    * @return                 comparison supported?
    */
    public boolean isComparisonSupported(int iColumn);

    /**
     * update filters.
     * This method should be called if any filter output is to change and all attached listeners should
     * have the chance to rebuild their representation
     */
    public void filter();

    /**
     * set a new filter constant provider
     *
     * @param p      new filter constant provider to use
     *
     * @see com.brataza.brokerage.startrader.gui.tables.filter.FilterConstantProvider
     */
    public void setFilterConstantProvider(FilterConstantProvider p);

    /**
     * get currently set filter configuration
     *
     * @return           filter configuration
     *
     * @see com.brataza.brokerage.startrader.gui.tables.filter.ColumnFilter
     */
    public Vector<com.brataza.brokerage.startrader.gui.tables.filter.ColumnFilter> getFilterConfig();

}
