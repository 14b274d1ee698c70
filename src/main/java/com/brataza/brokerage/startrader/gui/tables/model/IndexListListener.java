/*
 * Callback that receives the WatchlistTableModel whose index list state changed.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

public interface IndexListListener {

  public void indexListStateChanged(WatchlistTableModel wtm);

}
