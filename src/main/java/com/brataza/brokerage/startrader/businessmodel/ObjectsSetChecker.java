/*
 * Lets a set veto a change beforehand and see the replaced value afterwards.
 */
package com.brataza.brokerage.startrader.businessmodel;

public interface ObjectsSetChecker {
  boolean checkBeforeChange (ObjectsSet objectsSet, int id, Object aValue);

  void valueChanged (ObjectsSet objectsSet, int id, Object oldValue);
}
