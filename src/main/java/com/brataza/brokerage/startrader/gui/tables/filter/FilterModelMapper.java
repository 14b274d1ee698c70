package com.brataza.brokerage.startrader.gui.tables.filter;

import com.brataza.brokerage.startrader.gui.tables.ColumnToIndexMapperInterface;
import com.brataza.brokerage.startrader.gui.tables.IndexMap;
import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.TableModelMapperImpl;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 *
 * A filter helper object which provides a ModelFilterInterface wrapper for any
 * existing TableModel.
 */
public class FilterModelMapper extends TableModelMapperImpl implements FilterModel, ColumnToIndexMapperInterface
{
	/**
	 * Cache of FilterValue entries keyed by the value's toString text. Once created, an entry
	 * keeps its flag across later calls of getUniqueFilteredValues.
	 */
	Hashtable<String, FilterValue> filterValues = new Hashtable<String, FilterValue>();
    /**
     * Holds at most one ColumnFilter per column, because setFilter replaces the entry for a column
     * that already has one. The list order is the order in which acceptRow evaluates the filters.
     */
    Vector<ColumnFilter> columnFilters = new Vector<ColumnFilter>();
    Vector filterListeners = new Vector();
    FilterConstantProvider filterConstantProvider = null;


    /**
     * Constructor
     *
     * @param tablemodel TableModel to be wrapped
     */
    public FilterModelMapper(TableModel tablemodel)
    {
        super(tablemodel);
    }

    /**
     * Empty Constructor. Note: The delegate is null until it is set !
     */
    public FilterModelMapper()
    {
    }

    /**
     * set new provider
     *
     * @param p new filter constant provider
     */
    public void setFilterConstantProvider(FilterConstantProvider p)
    {
        filterConstantProvider = p;
    }

    /**
    * set filter
    *
    * @param cf column filter to add or replace
    */
    public void setFilter(ColumnFilter cf)
    {
        // Replacing in place keeps the column's position in the list, so the evaluation order in
        // acceptRow does not change.
        int filterCount = columnFilters.size();
        int newColumn = cf.getColumn();

        for(int i = 0; i < filterCount; i++)
        {
            int filterColumn = columnFilters.elementAt(i).getColumn();
            if(newColumn == filterColumn)
            {
                columnFilters.setElementAt(cf, i);
                // Rows are refreshed before listeners are told, so listeners and the table event
                // already see the filtered row set.
                refreshFilteredRows();
                fireFilterChanged(filterColumn);
                return;
            }
        }

        // A column without a filter gets a new entry at the end and is reported as added (type 1)
        // rather than changed (type 2).
        columnFilters.addElement(cf);
        refreshFilteredRows();
        fireFilterAdded(newColumn);
    }

    /**
     * set filter
     *
     * @param filter the filter
     * @param column the filtered column
     */
    public void setFilter(Filter filter, int column)
    {
        setFilter(new ColumnFilter(column, filter));
    }

    /**
     * set a complete filter configuration
     *
     * @param fc the new filter configuration, ignored if null
     */
    public void setFilterConfiguration(FilterConfiguration fc)
    {
        // A null configuration leaves filters and rows untouched and fires no event.
        if(fc != null)
        {
            // All old filters are dropped first, so columns not listed in fc end up unfiltered.
            columnFilters.removeAllElements();
            Enumeration enm = fc.getColumns();
            while(enm.hasMoreElements())
            {
                int column = ((Integer)enm.nextElement()).intValue();
                columnFilters.add(
                    new ColumnFilter(column, fc.getFilter(column)));
            }
            refreshFilteredRows();
            fireFilterConfigurationChanged();
        }
    }

    /**
     * get filter
     *
     * @param column the column
     *
     * @return the filter of the column or null
     */
    public Filter getFilter(int column)
    {
        Enumeration filters = columnFilters.elements();
        ColumnFilter actual;

        while(filters.hasMoreElements())
        {
            actual = (ColumnFilter)filters.nextElement();
            if(actual.getColumn() == column)
            {
                return actual.getFilter();
            }
        }
        return null;
    }

    /**
    * remove filter
    *
    * @param column the column whose filter is removed
    */
    public void removeFilter(int column)
    {
        int filterCount = columnFilters.size();
        // Only the first match is removed. If the column has no filter, nothing is refreshed and
        // no event is fired.
        for(int i = 0; i < filterCount; i++)
        {
            int filterColumn = columnFilters.elementAt(i).getColumn();

            if(column == filterColumn)
            {
                columnFilters.removeElementAt(i);
                refreshFilteredRows();
                fireFilterRemoved(column);
                return;
            }
        }
    }

    /**
     * remove all filter
     */
    public void removeAllFilter()
    {
    	// Fires even when no filter was set. The column -1 in the event stands for all columns.
    	columnFilters.removeAllElements();
    	refreshFilteredRows();
    	fireFilterRemoved(-1);
    }

    /**
     * get filter configuration
     *
     * @return the column filters
     */
    public Vector<ColumnFilter> getFilterConfig()
    {
        // Returns the live list, so changes made through it skip the row refresh and the
        // listeners.
        return columnFilters;
    }

    /**
     * only implemented if delegate is a ColumnToIndexMapperInterface
     *
     * @return the mapped index, otherwise -1
     */
    public int mapColumnToIndex(int i)
    {
        if(delegate instanceof ColumnToIndexMapperInterface)
            return ((ColumnToIndexMapperInterface)delegate).mapColumnToIndex(i);
        else
            return -1;
    }

    /**
     * accept row flag
     *
     * @param row the row of the delegate
     *
     * @return true if every column filter accepts the row
     */
    protected boolean acceptRow(int row)
    {
        // Filters are combined with AND in list order, and evaluation stops at the first
        // rejection. With no filters, every row is accepted.
        Enumeration evaluators = columnFilters.elements();
        ColumnFilter currentFilter;
        Object o;
        while(evaluators.hasMoreElements())
        {
            currentFilter = (ColumnFilter)evaluators.nextElement();
            int column = currentFilter.getColumn();
            // Both row and column are passed to the delegate as they are, so ColumnFilter columns
            // are delegate column indices.
            o = delegate.getValueAt(row, column);
            if(!currentFilter.getFilter().accepts(o))
                return false;
        }
        return true;
    }

    /**
    *this method should be overwritten by subclasses which offer
    *other filter facilities then the ones using the Comparable interface
    *
    *@return                 true if subclass can also filter rows
    */
    protected boolean hasAdditionalFilter()
    {
        return false;
    }

    /**
    * see com.brataza.brokerage.startrader.gui.tables.filter.FilterModel example of use
    */
    public void filter()
    {
    	// The refresh and the table event happen under one lock, so no other locked update can run
    	// between them.
    	synchronized (getLock())
    	{
	        refreshFilteredRows();
	        fireTableChanged(new TableModelEvent(this));
    	}
    }

    /**
     * refresh filtered rows
     *
     */
    private void refreshFilteredRows()
    {
    	int[] orderedValues;
    	int[] refreshedandSorted;
    	
    	synchronized (getLock())
    	{
    		// While blocked, rows are not recomputed. The flag records that a refresh is still
    		// due.
    		if (getBlocked() != TableModelMapper.BlockingState.NotBlocked)
    		{
    			needRefreshAfterBlocking = true;
    			return ;
    		}

    		// Filtering works on the current row order, so a sort survives filtering. With no
    		// order, IndexMap.getIdent over all delegate rows is used instead.
    		orderedValues = getOrderValues();

    		if(orderedValues == null)
    		{
    			orderedValues = IndexMap.getIdent(delegate.getRowCount());
    		}
    	
    		// With nothing to filter, the ordered indices pass through unchanged and no row is
    		// read.
    		if(columnFilters.isEmpty() && !hasAdditionalFilter())
    		{
    			refreshedandSorted = orderedValues;
    		}
    		else
    		{
    			refreshedandSorted = filterRows(orderedValues);
    		}

    		valuesOrdered(refreshedandSorted);
    	}
    }

    /**
     * Returns the accepted delegate rows in the order of aValues. A null aValues means rows 0 to
     * rowCount-1. Example: {4, 1, 3} with row 1 rejected gives {4, 3}.
     */
    private int[] filterRows(int[] aValues)
    {
    	int iRowCount;
    	if (aValues == null) iRowCount = delegate.getRowCount();
    	else iRowCount = aValues.length; 
    	// Sized for the case where every row passes, then trimmed to the iPos accepted rows.
    	int[] a = new int[iRowCount];
    	int iRow;
    	int iPos = 0;
    	
    	for (int i=0;i<iRowCount;++i)
    	{
    		if (aValues == null) iRow = i;
    		else iRow = aValues[i];
    		
    		if (acceptRow(iRow)) 
    		{
    			a[iPos] = iRow;
    			++iPos;
    		}
    	}
    	
    	int[] b = new int[iPos];
    	System.arraycopy(a, 0, b, 0, iPos);
    	
    	return b;
    }
    
    /**
     * @see javax.swing.table.TableModel#getRowCount
     */
    public int getRowCount()
    {
        return super.getRowCount();
    }

    /**
    * Returns true if for a given column there exist a filter
    *
    * @param iColumn column to be verified
    *
    * @return true if column is filtered, otherwise false
    */
    public boolean isFiltered(int iColumn)
    {
        return getFilter(iColumn) != null;
    }

    /**
    * Return true when for at least one column in the array a filter exists
    *
    * @param iColumns columns to check
    *
    * @return true if one column is filtered, otherwise false
    */
    public boolean isFiltered(int[] iColumns)
    {
        // True as soon as any filtered column appears in iColumns. An empty array gives false.
        int iCheckColumns = iColumns.length;

        Enumeration enm = columnFilters.elements();

        while(enm.hasMoreElements())
        {
            int iColumn = ((ColumnFilter)enm.nextElement()).getColumn();
            for(int i=0;i < iCheckColumns;i++)
            {
                if(iColumns[i] == iColumn)
                    return true;
            }
        }

        return false;
    }

    /**
    * default: every comparison is supported
    */
    public boolean isComparisonSupported(int iColumn)
    {
        return true;
    }

    /**
     * @see com.brataza.brokerage.startrader.gui.tables.filter.FilterModel#createConstant
     */
    public Comparable createConstant(String sValue , int iColumn)
    throws com.brataza.brokerage.startrader.gui.tables.filter.ParseComparableException, com.brataza.brokerage.startrader.gui.tables.filter.CompareNotSupportedException
    {
        // The default provider is created on first use and stays set afterwards.
        if(filterConstantProvider == null)
            filterConstantProvider = new DefaultFilterConstantProvider();
        return filterConstantProvider.createConstant(iColumn , this , sValue);
    }

    /**
     * @see com.brataza.brokerage.startrader.gui.tables.filter.FilterModel#getUniqueValues
     */
    public Collection getUniqueValues(int column)
    {
        try
        {
            Hashtable values;
            int[] orderedIndices;
            int size;

            orderedIndices = getOrderValues();
            if(orderedIndices==null)
                size = delegate.getRowCount();
            else
                size = orderedIndices.length;

            // Values are keyed by their text, so values with equal toString collapse into one
            // entry and the last one read wins. Null cells are skipped.
            values = new Hashtable(size);

            for (int i=0;i < size;i++)                    // keine Duplizierung sicherstellen
            {
                int iRowIdx = orderedIndices==null?i:orderedIndices[i];

                Object o = delegate.getValueAt(iRowIdx, column);
                if (o!=null)
                {
                	values.put(o.toString(),o);
                }
            }

            Collection unsorted = values.values();    // elements ohne "Sortierung"
            Collection sorted;                    // elements mit einer evtl. anderen Sortierung

            try
            {
                // Sorts by natural order, which also merges values that compare equal. Values that
                // are not mutually comparable throw ClassCastException and are returned unsorted.
                sorted = new TreeSet(unsorted);
            }
            catch(ClassCastException e)
            {
                sorted = unsorted;                  // Sortierreihenfolge beibehalten
            }

            return  sorted;
        }
        catch(Exception e)
        {
        	// Any other failure gives an empty set instead of an exception.
        	return new HashSet();
        }
    }
    
    public Collection<FilterValue> getUniqueFilteredValues(int iColumn)
    {
        Collection aObjects = new ArrayList();
        
        FilterValue fv;        
        Collection cvlsRowsObjects = getUniqueValues(iColumn);
        for (Iterator iter = cvlsRowsObjects.iterator(); iter.hasNext();)
        {
        	boolean bValue = true; 
			// Every unique value of the column must be an ICSValue; other types fail this cast.
			ICSValue cv = (ICSValue) iter.next();
			String sKey = cv.toString();
			fv = filterValues.get(sKey);
			// Values seen before keep their existing FilterValue and flag.
			if (fv == null)
			{
				if ("Trading Central News".equals(sKey.toString()))
				{
					bValue = false;
				}
				fv = new FilterValue(cv, bValue);
				filterValues.put(sKey, fv);
			}
			aObjects.add(fv);
        }
        
		return aObjects;
    }

    /**
     * notification method
     *
     * @param column the filter column
     */
    protected void fireFilterRemoved(int column)
    {
        // The event type tells listeners what happened: 0 removed, 1 added, 2 changed, 3 whole
        // configuration replaced.
        fireFilterChanged(new FilterChangeEvent(column , this , this ,
                                        FilterChangeEvent.REMOVED));
    }

    /**
     * notification method
     *
     * @param column the filter column
     */
    protected void fireFilterAdded(int column)
    {
        fireFilterChanged(new FilterChangeEvent(column , this , this ,
                                        FilterChangeEvent.ADDED));
    }

    /**
     * notification method
     *
     * @param column the filter column
     */
    protected void fireFilterChanged(int column)
    {
        fireFilterChanged(new FilterChangeEvent(column , this , this ,
                                        FilterChangeEvent.CHANGED));
    }

    /**
     * notification method. called when setFilterConfiguration is used
     */
    protected void fireFilterConfigurationChanged()
    {
        fireFilterChanged(new FilterChangeEvent(FilterChangeEvent.ALL_COLUMNS , this , this ,
                                        FilterChangeEvent.ALL));
    }

    /**
     * notification method
     *
     * @param event the event to propagate to all listeners
     */
    protected void fireFilterChanged(FilterChangeEvent event)
    {
        Enumeration enm = filterListeners.elements();
        while(enm.hasMoreElements())
        {
            ((FilterListener)enm.nextElement()).filterChanged(event);
        }
        // Every filter event is followed by a full table change, so the view redraws even without
        // filter listeners.
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * add listener
     *
     * @param listener listener to add
     */
    public void addFilterListener(FilterListener listener)
    {
        filterListeners.addElement(listener);
    }

    /**
     * remove listener
     *
     * @param listener listener to remove
     */
    public void removeFilterListener(FilterListener listener)
    {
        filterListeners.removeElement(listener);
    }

    /**
     * get filter configuration
     *
     * @return a new filter configuration with the current column filters
     */
    public FilterConfiguration getFilterConfiguration()
    {
        // Builds a new configuration on each call. Adding to it or removing from it does not touch
        // this mapper's list.
        FilterConfiguration fc = new FilterConfiguration();
        Enumeration filters = columnFilters.elements();
        while(filters.hasMoreElements())
            fc.addFilter((ColumnFilter)filters.nextElement());
        return fc;
    }
    
    public void tableChanged(TableModelEvent tme)
    {
    	synchronized (getLock())
    	{
	        // The row count is taken before and after the refresh to see whether filtering changed
	        // the number of visible rows.
	        int iOldRowCount = getRowCount();
	        
	        // Rows are re-filtered only when the changed column has a filter or all columns
	        // changed. Edits in other columns keep the current row set.
	        boolean bNeedsFiltering = getFilterConfiguration().include(tme.getColumn()) || (tme.getColumn() == TableModelEvent.ALL_COLUMNS);

	        if(bNeedsFiltering) 
	        	refreshFilteredRows();
	        
	        int iNewRowCount = getRowCount();

	        // Inserts and deletes are forwarded only as a full change, and only if the visible row
	        // count changed.
	        if (tme.getType() == TableModelEvent.INSERT || tme.getType() == TableModelEvent.DELETE)
	        {
		        try
		        {
		        	if (iOldRowCount != iNewRowCount) fireTableChanged(new TableModelEvent(this));
		        }
		        catch(Exception e)
		        {
		            e.printStackTrace();
		        }
	        }
	        else if (tme.getType() == TableModelEvent.UPDATE)
	        {
		        int iFirst = tme.getFirstRow();
		        int iLast = tme.getLastRow();

		        // A header row or a last row of Integer.MAX_VALUE marks a whole-table change. That
		        // case, or a changed row count, cannot be mapped to a row range, so a full change
		        // is sent.
		        if ( iFirst == TableModelEvent.HEADER_ROW || // ChangeAll
		             iLast == TableModelEvent.HEADER_ROW  || // ChangeAll
		             iLast ==  Integer.MAX_VALUE          || // ChangeAll oder empty
		             iOldRowCount != iNewRowCount
		           ) // Tabelle hat sich in der AnzahlZeilen geändert
		        {
	    	        fireTableChanged(new TableModelEvent(this));
		        }
		        else
		        {
		        	// Maps the delegate range to view rows by searching the first and last
		        	// still-visible rows from each end. Example: rows 5..8 with 5 hidden, 6 at
		        	// view row 2 and 8 at view row 4 give an update of rows 2..4.
		        	int iFirstNew = -1;
		        	int iLastNew = -1;
		        	
		        	while (iFirstNew == -1 && iFirst <= iLast) iFirstNew = getIndexMap().inverseMapIndex(iFirst++);

		        	if (iFirstNew != -1)
		        	{
   		        		while (iLastNew == -1 && iLast >= iFirst) iLastNew = getIndexMap().inverseMapIndex(iLast--);
		        		
		        		// If only one row of the range is visible, the update covers just that
		        		// row.
		        		if (iLastNew == -1) iLastNew = iFirstNew;
		        	}
		        	
		        	
		        	// If no row of the range is visible, no event is fired.
		        	if (iFirstNew != -1) fireTableChanged(new TableModelEvent(this , iFirstNew , iLastNew , tme.getColumn()));		        	
		        }
	        }
	        else
	        	fireTableChanged(tme);
    	}
    }
}
