/*
 * Called after SearchModelMapper's search words are set by searchData or cleared by
 * removeSearchData.
 */
package com.brataza.brokerage.startrader.gui.tables;

public interface SearchListener {
	void searchedTextChanged();
}
