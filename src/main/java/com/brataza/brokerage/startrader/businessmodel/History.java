package com.brataza.brokerage.startrader.businessmodel;

import java.util.ListIterator;

/**
 * Ordered collection of history entries, reached by index or through a list iterator.
 */
public interface History{

	/**
	 * Add the given {@link com.brataza.brokerage.startrader.businessmodel.IHistoryAttributes} to this
	 * history.
	 * Specific {@link com.brataza.brokerage.startrader.businessmodel.HistoryImpl} implementations may need
	 * to use method from a more specific type of history entry.
	 * @param historyEntry the entry to add
	 */
	public void addEntry (IHistoryAttributes historyEntry);

	public IHistoryAttributes getEntry (int index);

	public void clear();

	public ListIterator getIterator();

	public int getSize();

	/**
	 * In HistoryImpl this returns a new history holding copies of the entries, or null if it
	 * cannot be created.
	 */
	public Object clone();
}
