/*
 * Exposes the integer keys under which a set holds its values.
 */
package com.brataza.brokerage.startrader.businessmodel;

public interface ObjectsSet {
  int[] getKeys ();
}
