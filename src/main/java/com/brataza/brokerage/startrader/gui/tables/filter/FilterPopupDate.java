package com.brataza.brokerage.startrader.gui.tables.filter;

import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This class can be used to configure a column with filters
 *
 */
public class FilterPopupDate extends FilterPopup
{

    /**
     * Creates a popup list for filter management. Displays automatically all unique values for the specified column
     * in a combobox list. A click on one element in the list leads to the automatic definition of a filter
     * for the specified column on this constant.
     *
     * @param filterable FilterModel to be managed
     */
    public FilterPopupDate(Component parent, FilterModel filterable)
    {
        super(parent, filterable);
    }

    protected MouseAdapter createFilterPopupMouseListener()
    {
        return new DateFilterMouseAdapter();
    }

    protected FilterConfigurator createTableFilterConfigurator()
    {
        return new DateTableFilterConfigurator(parent, filterable);
    }

    /**
     * Adds the date specific elements (today, yesterday) to the list
     */
    public void fillPopupColumnSpecific()
    {
        // These entries take indices 2 and 3, which DateFilterMouseAdapter handles. Column values
        // start at index 4.
        comboBox.addItem(NLS.getNLS("filter.popup.today"));
        comboBox.addItem(NLS.getNLS("filter.popup.yesterday"));
    }

    protected class DateFilterMouseAdapter extends FilterMouseAdapter
    {
        public void mouseReleased(MouseEvent event)
        {
            int i = list.getSelectedIndex();
            // These indices must match the order in fillPopupColumnSpecific. All other indices go
            // to the base handler.
            if(i == 2) // today
            {
                TimePeriodFilter f = new TimePeriodFilter(1);
                filterable.setFilter(new ColumnFilter(column, f));
                hide();
            }
            else
            if(i == 3) // yesterday
            {
                TimePeriodFilter f = new TimePeriodFilter(2);
                filterable.setFilter(new ColumnFilter(column, f));
                hide();
            }
            else // all, user defined and the column values
                super.mouseReleased(event);
        }
    }
}
