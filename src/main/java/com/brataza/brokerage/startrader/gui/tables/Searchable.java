/*
 * Runs a text search that reports whether anything matched, or removes the search.
 */
package com.brataza.brokerage.startrader.gui.tables;

public interface Searchable {
    public void removeSearchData();
    public boolean searchData(String s);
    
}
