/*
 * Row object that returns a cell value for a given column and index.
 */
package com.brataza.brokerage.startrader.gui.tables.model;


public interface IDepotEntry {
  public Object getValue(int col, int idx);

}
