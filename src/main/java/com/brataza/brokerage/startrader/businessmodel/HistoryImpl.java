package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.data.logservice.Logger;

import java.util.ListIterator;
import java.util.Vector;

/**
 * History implementation, encapsuling a vector of history entries.
 */
public class HistoryImpl implements History{
	/** Logger for this class. */
  private static Logger logger = Logger.getLogger (HistoryImpl.class.getName());

  protected Vector entries;

  /**
   * Constructor for a History with a default size of 5.
   */
  public HistoryImpl () {
    this (5);
  }


  /**
   * Constructor for a History initial capacity.
   *
   * @param initialCapacity the size to use.
   */
  public HistoryImpl (int initialCapacity) {
    // Once capacity runs out the vector grows by 2 slots at a time, rather than doubling. A
    // negative initialCapacity throws IllegalArgumentException.
    entries = new Vector (initialCapacity,2);
  }


  /**
   * Add the given <CODE>HistoryAttributes</CODE> to this <CODE>History</CODE>.
   *
   * @param historyEntry the entry to add
   */
    public void addEntry (IHistoryAttributes historyEntry) {
	    entries.add (historyEntry);
    }


  /**
   * Get one HistoryEntry of this History referenced by index.
   *
   * @param index the index to retrieve
   *
   * @return a HistoryEntrys instance
   */
    public IHistoryAttributes getEntry (int index) {
	    // An index outside 0..getSize()-1 throws ArrayIndexOutOfBoundsException.
	    return (IHistoryAttributes) entries.elementAt (index);
    }


  /**
   * Set one HistoryEntry of this History referenced by index.
   *
   * @param historyEntry the entry that shall replace the old entry at
   *        the given index
   * @param index the index to replace
   */
  void setEntry (IHistoryAttributes historyEntry, int index) {
    entries.setElementAt (historyEntry, index);
  }


  /**
   * Clears this <CODE>History</CODE> so that it contains no
   * HistoryAttributes.
   */
  public void clear () {
    entries.clear ();
  }


  /**
   * Returns a list iterator of the elements in this <CODE>History</CODE>.
   *
   * @return a ListIterator of History.
   */
  public ListIterator getIterator () {
    return entries.listIterator ();
  }


  /**
   * Returns the number of elements in this list.
   *
   * @return the number of elements in this list.
   */
  public int getSize () {
    return entries.size ();
  }

  
  /**
   * Appends a copy of every entry of this history to the given history; entries already there are
   * kept. Each copy is made by createHistoryAttributes, so a subclass overrides that method to
   * copy into its own entry type.
   */
  protected void copyData (History history) {
    for (int i = 0; i < entries.size(); i++) {
      HistoryAttributes entry = createHistoryAttributes();
      entry.copyFrom ((IHistoryAttributes) entries.get (i));
      history.addEntry (entry);
    }
  }

  protected HistoryAttributes createHistoryAttributes () {
    return new HistoryAttributes();
  }

  /**
   * Returns a clone of this <CODE>History</CODE> instance.
   *
   * @return a clone of this History
   */
  public Object clone () {
    try {
      // The runtime class needs an accessible no-argument constructor. Otherwise the exception is
      // logged and null is returned, not a half-built copy.
      History history  = (History)getClass ().newInstance ();
      copyData (history);
      return history;
    }
    catch (Exception exception) {
    	logger.log (1, exception);
      return null;
    }
  }
}
