/*
 * Table of recent trades with the newest first, capped at MAX_ROWS rows. Rows are String arrays of
 * time, volume and price, fed by push events from a first-level source. pushInitialized sets the
 * source, and invalidateModel clears the rows and detaches from it. Column headers come from NLS
 * keys.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IIntradayQuote;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ITimeCSValue;
import com.brataza.util.nls.NLS;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class LatestTradesTableModel
    extends DefaultTableModel
    implements IUpdateListener
{
  Logger logger = Logger.getLogger(LatestTradesTableModel.class.getName());

  private static final int MAX_COLUMN_COUNT = 5;
  private static final int MAX_ROWS = 1000;

  /**
   * Kept apart from DefaultTableModel's own data; the overridden getRowCount and getValueAt read
   * only this list.
   */
  private Vector rows = new Vector(MAX_ROWS);
  private IFirstLevel firstLevel;

  /**
   * Only the second element of each column entry is used, as the NLS key for the header.
   */
  public LatestTradesTableModel(Object[][] columns) {
    for (int i = 0; i < columns.length; i++) {
      addColumn(NLS.getNLS( (String) columns[i][1]));
    }
  }

  /**
   * Once full, drops the oldest row at index 999 and fires its deletion before inserting at index
   * 0, so the count stays at 1000.
   */
  public void addRow(String[] dataArray) {
    if (rows.size() >= MAX_ROWS) {
      rows.removeElementAt(MAX_ROWS - 1);
      fireTableRowsDeleted(MAX_ROWS - 1, MAX_ROWS - 1);
    }
    rows.insertElementAt(dataArray, 0);
    fireTableRowsInserted(0, 0);
  }

  /**
   * A quote without volume shows a localized placeholder in the volume cell.
   */
  public void addRow(IIntradayQuote intradayQuote) {
    String[] t = new String[3];
    t[0] = ( (ITimeCSValue) intradayQuote.getLastTime()).getLocalizedTimeValue();
    ICSValue volume = intradayQuote.getVolume();
    if (volume == null) {
      t[1] = NLS.getNLS( "lattesttrades.nopushvolume");
    }
    else {
      t[1] = volume.getLocalizedValue();
    }
    t[2] = intradayQuote.getLastQuote().getLocalizedValue();


    addRow(t);
  }



  public int getRowCount() {
    // The null check covers calls made while the DefaultTableModel constructor runs, before this
    // class's field initializers have assigned rows.
    return (rows != null) ? rows.size() : 0;
  }

  public Object getValueAt(int row, int col) {
    return ( (String[]) rows.elementAt(row))[col];
  }

  /**
   * Clears all rows and stops listening to the source. The model then stays empty until
   * pushInitialized supplies a new source.
   */
  public void invalidateModel() {

    rows.removeAllElements();
    if (firstLevel != null) {
      firstLevel.removeFirstLevelListener(this);
    }
    firstLevel = null;
    fireTableDataChanged();
  }

  /**
   * Forwards to the two-argument form with the stored source.
   */
  public void valueChanged(IPushEvent event) {
    valueChanged(firstLevel, event);
  }

  /**
   * Only events for which isAction(1) is true add a row. The cells are the toString forms of the
   * source's last time, volume and price.
   */
  public void valueChanged(IFirstLevel firsLevel, IPushEvent pushEvent) {
    if (pushEvent.isAction(1)) {
      String[] t = new String[3];
      t[0] = firsLevel.getTPDLastTime().toString();
      t[1] = firsLevel.getTPDVolume().toString();
      t[2] = firsLevel.getTPDLastPrice().toString();
      addRow(t);
    }
  }

  /**
   * Keeps the first level that this model listens to, handed in once its push is initialized.
   */
  public void pushInitialized(Object param) {
    firstLevel = (IFirstLevel) param;
  }
  
  /**
   * firstLevel is null before pushInitialized and after invalidateModel, so this call throws then.
   */
  public IQuoteKey getQuoteKey() {
	  return firstLevel.getQuoteKey();
  }
}
