package com.brataza.brokerage.startrader.gui.tables.filter;

import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * This class can be used to configure a column with filters
 */
public class FilterPopup extends BasicComboPopup
{
    protected final FilterModel filterable;
    protected final Component parent;
	/**
	 * -1 means no column is set yet; fillPopup then shows only the fixed entries.
	 */
	protected int column = -1;
	protected String columnName = "";

    /**
     * If the filter popup contains elements, the first element is a special one.
     * Selecting it removes the filter of the column, if any, and hides the popup.
     * To change this behaviour overwrite this method.
     */
    protected void handleFirstElementInComboBox() {
        // Removing only an existing filter avoids a removal event for an unfiltered column.
        if (filterable.getFilter(column) != null){
            filterable.removeFilter(column);
        }
        hide();
    }

    /**
     * Creates a popup list for filter management. Displays automatically all unique values for the specified column
     * in a combobox list. A click on one element in the list leads to the automatic definition of a filter
     * for the specified column on this constant.     
     * 
     * @param filterable FilterModel to be managed
      */
    public FilterPopup(Component parent, FilterModel filterable)
    {
        super(new JComboBox());
        this.parent = parent;
        this.filterable = filterable;
        // Called from the constructor, so an override of createFilterPopupMouseListener runs
        // before subclass fields are initialised.
        list.addMouseListener(createFilterPopupMouseListener());
    }

    /**
     * Creates and returns a MouseListener for handling mouse events on the popups list.
     *  
     * @return a MouseListener for handling mouse events on list
     */
    protected MouseAdapter createFilterPopupMouseListener()
    {
		return new FilterMouseAdapter();
	}

	/**
     * Creates and returns a FilterConfigurator used for configuring the table's filter
     * 
     * @return a FilterConfigurator
     */
    protected FilterConfigurator createTableFilterConfigurator()
    {
		return new TableFilterConfigurator(parent, filterable);
	}

    /**
     * Defines for which column the filter is displayed 
     * 
     * @param column specified column
     */
    public void setColumn(int column)
    {
        setColumn(column, null);
    }

    /**
     * Defines for which column the filter is displayed 
     * 
     * @param column specified columnIndex
     * @param columnName the columns name
     */
    public void setColumn(int column, String columnName)
    {
        this.column = column;
        // A null name falls back to the column number as text.
        this.columnName = columnName == null ? String.valueOf(column) : columnName;
        fillPopup();
    }

    /**
     * Fills the list with filter content when a new column is defined
     */
    public void fillPopup()
    {
    	// Layout is index 0 "all", index 1 "user defined", then column-specific entries, then
    	// column values. The mouse adapters depend on these indices.
    	comboBox.removeAllItems();
        comboBox.addItem(NLS.getNLS("filter.popup.all"));
        comboBox.addItem(NLS.getNLS("filter.popup.userdefined"));

        fillPopupColumnSpecific();

        if(column >= 0)
        {
        	Iterator it = filterable.getUniqueValues(column).iterator();
            while (it.hasNext())
            {
                Object obj = it.next();
                // Values that report an error are left out. Objects that are not ICSValue are
                // always shown.
                if (!(obj instanceof ICSValue) || !((ICSValue)obj).hasError())
                {
                	// Entries are stored as text, and a click turns that text into a
                	// PatternFilter.
                	comboBox.addItem(obj.toString());
				}
			}
        }
    }

    /**
     * Adds column specific elements to this popups list.
     * This method has an empty implementation.
     * To add new elements overwrite this method.
     */
    protected void fillPopupColumnSpecific(){
        //empty implementation
    }

    /**
     * Returns the filterModel.
     * 
     * @return FilterModel
     */
    public FilterModel getFilterable()
    {
        return filterable;
    }

    /**
     * Defines the width for the combo box popup
     * 
     * @param width is the new width of the combo box popup
     */
    public void setWidth(int width)
    {
        // Only the width changes; the height stays at the maximum row count.
        Dimension dim = new Dimension(width, getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
        scroller.setMaximumSize(dim);
        scroller.setPreferredSize(dim);
        scroller.setMinimumSize(dim);
    }
    
    protected class FilterMouseAdapter extends MouseAdapter
    {
        public void mouseReleased(MouseEvent event)
        {
            int i = list.getSelectedIndex();
            if(i == 0)
            {
                handleFirstElementInComboBox();

            }
            else if(i == 1)
            {
                FilterConfigurator filterConfigurator = createTableFilterConfigurator();
                filterConfigurator.show(column, columnName);
                // Only a modal result of 1 applies the dialog's filter. A NoFilter result removes
                // the column's filter instead of setting one.
                if(filterConfigurator.getModalResult() == CDialog.MR_OK)
                {
                    Filter filter = filterConfigurator.getFilter();
                    if(filter instanceof NoFilter)
                    {
                        if(filterable.getFilter(column) != null)
                            filterable.removeFilter(column);
                    }
                    else
                    {
                        filterable.setFilter(new ColumnFilter(column, filter));
                    }
                }
            }
            else
            {
                // Every index above 1 counts as a column value, so subclasses must handle the
                // indices of their own entries before calling this.
                String temp = list.getSelectedValue().toString();
                filterable.setFilter(new ColumnFilter(column, new PatternFilter(temp)));
                hide();
            }
        }
    }
}
