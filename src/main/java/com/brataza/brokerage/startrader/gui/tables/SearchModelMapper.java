/*
 * Filters the rows of a wrapped TableModel by free text. The search string is upper-cased and
 * split on spaces into words. A row stays visible when any searchable column's CSValue system
 * value, upper-cased, contains any of the words. Visible rows are written into the inherited
 * indexMap, which is rebuilt on every search, clear and delegate change. With no words, indexMap
 * maps each row to itself.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class SearchModelMapper  extends TableModelMapperImpl {
    
    protected ArrayList searchedWords;
    /**
     * Null makes every column searchable. Otherwise the array is indexed by delegate column and
     * must be at least as long as the column count.
     */
    private boolean[] searchableColumnFlags = null;
    private Vector searchListeners = new Vector();
    
    public SearchModelMapper(TableModel model, boolean[] searchable) {
        super(model);
        searchedWords = new ArrayList();
        searchableColumnFlags = searchable;        
        
    }
    
    public void removeSearchData(){
        searchedWords.clear();
        reorder();
        fireSearchChanged();
    }
    
    
    
    public boolean searchData(String searchedString){
        
        searchedWords.clear();
        
        String tmpSearchedString  = searchedString.toUpperCase();
        // StringTokenizer skips repeated spaces, so "  ab  cd" gives the words AB and CD. A blank
        // string gives no words, which shows all rows and returns true.
        StringTokenizer tokenizer = new StringTokenizer(tmpSearchedString, " ");
        while (tokenizer.hasMoreTokens()) {
            searchedWords.add(tokenizer.nextToken());
        }
        boolean wasMatchingLine = applySearchFilter();
        fireSearchChanged();
        return wasMatchingLine;
    }
    
    
    
    /**
     * A row is accepted by the first searchable column that contains any word, so words combine
     * with OR.
     */
    protected boolean acceptRow(int i) {
        
        for (int j = 0; j < delegate.getColumnCount(); j++) {
            if (isSearchableColumn(j)) {
                if (isContains(i, j))
                    return true;
            }
            
            
        }
        
        return false;
    }
    
    protected boolean isContains(int row, int col){
        // Expects a CSValue in each searchable cell. Matching is substring and case-blind: the
        // value "abc" matches the search "B".
        String str = ((CSValue)delegate.getValueAt(row, col)).getSystemValue().toUpperCase();
        Iterator iterator = searchedWords.listIterator();
        
        while(iterator.hasNext()){
            if(str.indexOf((String)iterator.next())>-1)
                return true;
            
        }
        
        return false;
    }
    
    
    
    
    
    private boolean applySearchFilter() {
        int rowCount = delegate.getRowCount();
        if (searchedWords.isEmpty()) {
            // Identity mapping over all rows; true is returned even when the delegate has no rows.
            indexMap.toIdent(rowCount);
            return true;
        }
        LinkedList list = new LinkedList();
        for (int j = 0; j < rowCount; j++)
            if (acceptRow(j))
                list.addLast(new Integer(j));
        
        // Example: of rows 0 to 4, only 1 and 3 match, so the map gets size 2 holding 1 and 3, and
        // true is returned. With no match the map is empty and false is returned.
        indexMap.allocate(list.size());
        int ii = 0;
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            indexMap.setIndex(ii, ((Integer)iterator.next()).intValue());
            ii++;
        }
        
        return list.size()!=0;
    }
    
    
    
    protected void fireSearchChanged() {
        for(Enumeration elements = searchListeners.elements();elements.hasMoreElements();)
            ((SearchListener)elements.nextElement()).searchedTextChanged();
    }
    
    
    public void addSearchListener(SearchListener listener) {
        searchListeners.addElement(listener);
    }
    
    public void removeSearchListener(SearchListener listener) {
        searchListeners.removeElement(listener);
    }
    
    private boolean isSearchableColumn(int i){
        if(searchableColumnFlags != null)
            return searchableColumnFlags[i];
        
        return true;
    }
    
    public int getRowCount() {
        return super.getRowCount();
    }
    
    public synchronized void reorder() {
        // The match result is dropped here; only searchData reports it.
        applySearchFilter();  
    }
    
    public synchronized void tableChanged(TableModelEvent e) {
        reorder();
        // The delegate's event is not passed on; a new whole-table event is fired with this mapper
        // as its source.
        fireTableChanged(new TableModelEvent(SearchModelMapper.this));
    } 
    
    
    
}
