package com.brataza.brokerage.startrader.gui.tables.sort;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

/**
 * The watchlist table sorter is extending the
 * MergeSorter in the way that it implements the
 * compare method specialized for the watchlist table.
 * 
 */
public class WatchlistTableSorter extends MergeSorter {

    /**
     * Construct a watchlist table sorter given an existing
     * model. The delegate model is assumed to be a
     * WatchlistTableModel else ClassCastException is thrown!
     * 
     * @param model the delegate table model.
     */
    public WatchlistTableSorter(TableModelMapper model) {
        super(model, SortConfiguration.UNSORTED);
    }

    /**
     * Tells whether the entries at the two positions have to be swapped.
     *
     * @param a int
     * @param b int
     * @return boolean
     */
    protected boolean shouldSwap(int a, int b) {
        return compare(a, b);
    }

    @Override
    @SuppressWarnings("checkstyle:MagicNumber")
    protected boolean compare(int row1, int row2) {
        WatchlistTableModel m = ((WatchlistTableModel)model.getDelegateModel());
        
        // The row arguments are positions in the current order; they are mapped through toSort to
        // model rows before the entries are looked up.
        row1 = toSort[row1];
        row2 = toSort[row2];

        WatchlistTableModel.WatchlistEntry entry1 = m.getWatchlistEntryAt(row1);
        WatchlistTableModel.WatchlistEntry entry2 = m.getWatchlistEntryAt(row2);
        // Empty first-level entries are checked before any column, so their placement does not
        // depend on the sort direction. If both entries are empty, the result is false.
        if(entry1 instanceof WatchlistTableModel.FirstLevelEntry && ((WatchlistTableModel.FirstLevelEntry)entry1).isEmptyEntry())
        {
        	return false;
        }
        if(entry2 instanceof WatchlistTableModel.FirstLevelEntry && ((WatchlistTableModel.FirstLevelEntry)entry2).isEmptyEntry())
        {
        	return true;
        }

        for (int i = 0; i < sortConfiguration.getColumnCount(); i++) {
            boolean ascent = sortConfiguration.isAscent(i);

            int column = sortConfiguration.getColumn(i);

            ICSValue v1 = entry1.getValue(column);
            ICSValue v2 = entry2.getValue(column);

            // The flags are true when a value is missing, not when one is found.
            boolean foundValue1 = v1 == null;
            boolean foundValue2 = v2 == null;

            // these columns also treat empty values as missing
            switch(column){
                case 0:
                case 1:
                case 25:
                case 26:
                    foundValue1 = CSValueHelper.checkForEmpty(v1);
                    foundValue2 = CSValueHelper.checkForEmpty(v2);
                    break;
            }

            int comparation = 0;  // -1, 0, 1

            // A missing value never causes a swap on the left and always causes one on the right,
            // whatever the direction. Ascending, a missing v1 gives 1, and (1 < 0) == true is
            // false. Descending, it gives -1, and (-1 < 0) == false is also false.
            if (foundValue1) {
                if(foundValue2) {
                    comparation = 0;
                }
                else {
                    comparation = ascent ? 1 : -1;
                }
            }
            else if (foundValue2) {
                comparation = ascent ? -1 : 1;
            }
            else {
                comparation = compare(column,v1,v2, ascent);
            }

            // The first column with a non-zero result decides; later columns only break ties.
            if(comparation != 0) {
                // Swap when the sign agrees with the direction: ascending with -1 gives true,
                // descending with 1 also gives true.
                return (comparation < 0) == ascent;
            }
        }

        // When every configured column is equal, equal rows are not swapped.
        return false;
    }
    
    @Override
    protected boolean isUnsorted()
    {
    	// When the table turns out to be unsorted, the stripes are redone for that order.
    	boolean st = super.isUnsorted();
    	if(st){
    		setStripeHighlight();
    	}
    	return st;
    }
    
    @Override
    protected void sortEntries() 
    {
    	super.sortEntries();
    	// The row order has changed, so the stripes are recomputed after every sort.
    	setStripeHighlight();
    }
    
    /**
     * Set the alternating stripe flag in each first level entry
     */
    public void setStripeHighlight()
    {
    	WatchlistTableModel t = (WatchlistTableModel)model.getOriginalTableModel();
    	boolean hilight = true;
        // Only first-level entries alternate, in display order: first-level rows at positions 0, 2
        // and 3 get true, false, true.
        for (int i = 0; i < toSort.length; i++) {
        	WatchlistTableModel.WatchlistEntry we = t.getWatchlistEntryAt(toSort[i]);
        	if(we instanceof WatchlistTableModel.FirstLevelEntry){
        		((WatchlistTableModel.FirstLevelEntry)we).isStriped = hilight;
        		hilight = !hilight;
        	}
        }
    }
}
