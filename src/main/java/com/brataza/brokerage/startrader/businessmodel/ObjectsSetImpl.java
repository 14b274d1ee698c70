package com.brataza.brokerage.startrader.businessmodel;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * ObjectsSetImpl is a very simple implementation of set, that carries/holds values.
 * 
 */
public class ObjectsSetImpl implements ObjectsSet {

  // placeholder stored for null values, since Hashtable does not accept null
  private static final Object NULL_VALUE = new Object ();

  protected Hashtable        hashtable   = new Hashtable ();

  protected ObjectsSetChecker checker     = null;

  public int[] getKeys () {
    // The array is sized from the table before enumerating. Keys come back in Hashtable order, not
    // in insertion order.
    int[] keys = new int[hashtable.size ()];
    int j = 0;
    for (Enumeration i = hashtable.keys (); i.hasMoreElements ();) {
      keys[j++] = ((Integer) i.nextElement ()).intValue ();
    }
    return keys;
  }

  public boolean contains (int id) {
    return hashtable.containsKey (new Integer (id));
  }

  protected void clear () {
    hashtable.clear ();
  }


  /**
   * A null value is stored as NULL_VALUE. When a checker is set, the put happens only if
   * checkBeforeChange agrees, and valueChanged follows the put with the value it replaced.
   */
  protected void putObject (int id, Object aValue) {
    if (checker == null
        || checker.checkBeforeChange (this, id, aValue)) {

      Object oldValue = hashtable.put (new Integer (id), (aValue == null) ? NULL_VALUE : aValue);
      if (checker != null) {
        checker.valueChanged (this, id, (oldValue == NULL_VALUE) ? null : oldValue);
      }
    }
  }

  /**
   * Returns null both for a missing key and for a stored null; contains tells the two apart.
   */
  protected Object getObject (int id) {
    Object value = hashtable.get (new Integer (id));
    return (value == NULL_VALUE) ? null : value;
  }


}
