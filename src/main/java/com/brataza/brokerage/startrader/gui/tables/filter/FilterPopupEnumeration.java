package com.brataza.brokerage.startrader.gui.tables.filter;

import java.awt.Component;

/**
 * This class can be used to configure a column with filters
 *
 */
public class FilterPopupEnumeration extends FilterPopup
{

    /**
     * Creates a popup list for filter management. Displays automatically all unique values for the specified column
     * in a combobox list. A click on one element in the list leads to the automatic definition of a filter
     * for the specified column on this constant.
     *
     * @param filterable FilterModel to be managed
     */
    public FilterPopupEnumeration(Component parent, FilterModel filterable)
    {
        super(parent, filterable);
    }

    /**
     * Only the user-defined dialog differs; the list and click handling come from FilterPopup.
     */
    protected FilterConfigurator createTableFilterConfigurator()
    {
        return new EnumerationFilterConfigurator(parent, filterable);
    }
}
